/*
 * JSON conversion helpers built on Gson. A compact shared instance serves most calls, and a
 * pretty-printing instance with HTML escaping turned off serves objToJsonString2. Most readers
 * catch parse errors, print them, and return null or an empty list. The two HashMap readers
 * instead create a fresh Gson and let exceptions propagate. Typed list parsing uses a hand-built
 * ParameterizedType so that the element class survives erasure.
 */
package org.cocos2dx.javascript.stats.applog.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    private static Gson mGson = new Gson();
    private static Gson mGson2 = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * 此方法只适用于字符串数组转换
     *
     * @param strJson json格式字符串
     * @return ArrayList对象
     */
    public static ArrayList<String> jsonToArrList(String strJson) {
        ArrayList<String> objs;
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();//数组从json数组转ArrayList
            // Gson returns null for null or empty input, and the final line turns that into an
            // empty list, just as it does for a parse failure.
            objs = mGson.fromJson(strJson, type);

        } catch (Exception e) {
            objs = null;
            e.printStackTrace();
        }
        return objs == null ? new ArrayList<String>() : objs;
    }


    /**
     * 将json转化为HashMap<String, HashSet<String>>
     */
    public static HashMap<String, HashSet<String>> jsonToHashMap(String jsonString) {
        Gson gson = new Gson();
        // There is no catch here: malformed JSON throws to the caller, and null or empty input
        // gives null rather than an empty map.
        HashMap<String, HashSet<String>> map = gson.fromJson(jsonString, new TypeToken<HashMap<String, HashSet<String>>>() {
        }.getType());
        return map;
    }

    /**
     * 将json转化为HashMap<String, String>
     */
    public static HashMap<String, String> jsonToHashMapString(String jsonString) {
        Gson gson = new Gson();
        // Follows the same contract as jsonToHashMap: exceptions propagate and null input returns
        // null.
        HashMap<String, String> map = gson.fromJson(jsonString, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return map;
    }

    /**
     * Json转 List<T>
     *
     * @param strJson json格式字符串
     * @param <T>     任意类型T
     * @return List对象
     */
    public static <T> List<T> jsonToList(String strJson) {
        List<T> objs;
        try {
            Type type = new TypeToken<List<T>>() {
            }.getType();
            objs = mGson.fromJson(strJson, type);

        } catch (Exception e) {
            objs = null;
            e.printStackTrace();
        }
        return objs == null ? new ArrayList<T>() : objs;
    }

    /**
     * 此方法支持泛型
     *
     * @param strJson json格式字符串
     * @param clazz   对象类型
     * @param <T>     任意类型
     * @return List对象
     */
    public static <T> List<T> jsonToList(String strJson, Class<T> clazz) {
        List<T> objs;
        try {
            // Describes List<clazz> to Gson, so each element is deserialized as clazz; for
            // example, String.class turns ["a","b"] into a List of two Strings.
            ParameterizedType type = new ListParameterizedType(clazz);
            objs = mGson.fromJson(strJson, type);

        } catch (Exception e) {
            objs = null;
            e.printStackTrace();
        }
        return objs == null ? new ArrayList<T>() : objs;
    }

    /**
     * 此方法支持泛型
     *
     * @param jsonString json格式字符串
     * @param clazz      对象类型
     * @param <T>        任意类型
     * @return 任意类型对象
     */
    public static <T> T jsonToObj(String jsonString, Class<T> clazz) {
        T ret;
        try {
            // Unlike the list readers, a failure here returns null, so callers must check for
            // null.
            ret = mGson.fromJson(jsonString, clazz);

        } catch (Exception e) {
            ret = null;
            e.printStackTrace();
        }
        return ret;
    }

    public static <T> T jsonToObj(String jsonString, Type type) {
        T ret;
        try {
            // The result is an unchecked cast to T, so a Type that does not match the caller's T
            // fails only when the value is used.
            ret = mGson.fromJson(jsonString, type);

        } catch (Exception e) {
            ret = null;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Map<String,T>转Json
     *
     * @param map Map对象
     * @param <T> 任意类型
     * @return Json字符串
     */
    public static <T> String mapToJson(Map<String, T> map) {
        // Uses the compact instance and catches nothing, so serialization errors propagate to the
        // caller.
        return mGson.toJson(map);
    }

    /**
     * 对象转Json
     *
     * @param obj 任意对象
     * @return Json字符串，失败时为null
     */
    public static String objToJsonString(Object obj) {
        String jsonString = null;
        try {
            jsonString = mGson.toJson(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public static String objToJsonString2(Object obj) {
        String jsonString = null;
        try {
            // Works like objToJsonString, but the output is indented and characters such as < and
            // = are left unescaped.
            jsonString = mGson2.toJson(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * A minimal ParameterizedType for List<elementClass> with no owner type, which is enough for
     * Gson to resolve the element type.
     */
    private static class ListParameterizedType implements ParameterizedType {
        private Class elementClass;

        public ListParameterizedType(Class elementClass) {
            this.elementClass = elementClass;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementClass};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }
}
