/*
 * Turns an org.json object into a plain map and reads map entries with a fallback default. toMap
 * copies each top-level key into a new HashMap, and nested values stay org.json objects.
 */
package com.lanrorex.basebiz.utils;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static <T> T getValue(Map map, Object key, T defaultValue) {
        // The cast is unchecked, so a wrong-typed value only fails where the caller uses it. A key
        // mapped to null also yields defaultValue.
        T value = (T) map.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public static Map<String, Object> toMap(JSONObject object) {
        if (ObjectUtils.isNotEmpty(object)){
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key whose lookup throws is logged and left out of the map.
                try {
                    map.put(key, object.get(key));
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
