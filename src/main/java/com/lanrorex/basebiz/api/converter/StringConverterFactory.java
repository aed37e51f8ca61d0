/*
 * Lets Retrofit send and receive plain String bodies while every other type goes through Gson.
 * Each converter method checks whether the declared type is exactly String and, if so, returns an
 * inline converter; otherwise it hands the same arguments to the wrapped Gson factory.
 */
package com.lanrorex.basebiz.api.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 字符串转换器
 */
public class StringConverterFactory extends Converter.Factory {

    private static final MediaType TEXT_PLAIN_TYPE = MediaType.parse("text/plain");
    /**
     * Gson factory that serves every request and response type other than String.
     */
    private GsonConverterFactory delegate = GsonConverterFactory.create();
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String type matches, and a response declared as String gets the whole
        // body text with no JSON parsing.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A String parameter is sent as it is, with a text/plain content type, instead of being
        // JSON-encoded.
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    return RequestBody.create(TEXT_PLAIN_TYPE, value);
                }
            };
        }
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
