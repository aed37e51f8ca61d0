package com.lanrorex.basebiz.utils;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A key mapped to null also yields the default. The cast is unchecked, so a wrong type fails
     * only where the result is assigned.
     */
    public static <T> T getValue(Map map, Object key, T defalt) {
        T value = (T) map.get(key);
        if (value == null) {
            return defalt;
        }
        return value;
    }

    public static Map<String, Object> toMap(JSONObject object) {
        // Null, or anything ObjectUtils treats as empty, returns null rather than an empty map.
        if (ObjectUtils.isNotEmpty(object)){
            Map<String, Object> map = new HashMap<>();
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = null;
                try {
                    value = object.get(key);
                    map.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return map;
        }else{
            return null;
        }
    }
}
