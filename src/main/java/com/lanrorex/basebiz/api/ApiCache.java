package com.lanrorex.basebiz.api;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Type;

/**
 * Last good answers kept by URL across restarts.
 */
public class ApiCache {
    private static final ApiCache sInstance = new ApiCache();
    private final SPUtils store = SPUtils.getInstance("api_cache");

    public static ApiCache getInstance() {
        return sInstance;
    }

    public void put(String key, ApiResponse<?> value) {
        store.put(key, GsonUtils.toJson(value));
    }

    /**
     * The answer stored under key as the given ApiResponse type, or null.
     */
    public <T extends ApiResponse<?>> T get(String key, Type type) {
        String json = store.getString(key, null);
        return json == null ? null : GsonUtils.fromJson(json, type);
    }
}
