/*
 * Appends the value of AppContextHolder.getUserAgentSuffix() to each request's User-Agent, joined
 * by a slash, before passing the request on.
 */
package com.lanrorex.basebiz.api.interceptor;

import com.lanrorex.basebiz.AppContextHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String oldUserAgent = request.header("User-Agent");
        // If the request has no User-Agent header, string concatenation yields "null/" followed by
        // the suffix.
        request = request.newBuilder().header("User-Agent",
                oldUserAgent + "/" + AppContextHolder.getUserAgentSuffix()).build();
        return chain.proceed(request);
    }
}
