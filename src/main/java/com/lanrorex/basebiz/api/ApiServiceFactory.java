/*
 * Builds Retrofit service proxies from the Retrofit instance that ApiClient holds.
 */
package com.lanrorex.basebiz.api;

public class ApiServiceFactory {
    public static <T> T create(Class<T> service) {
        return ApiClient.getRetrofit().create(service);
    }
}
