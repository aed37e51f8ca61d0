package com.lanrorex.basebiz.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking download; the caller reads and closes the body.
 */
public class HttpDownloader {
    static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The body of a successful GET, or null.
     */
    public static ResponseBody download(String url) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            return null;
        }
        return response.body();
    }
}
