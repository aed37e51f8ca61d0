/*
 * Collects a call's parameters in a Gson JsonObject and serves them as an OkHttp request body.
 * Every write and every toQueryMap call goes through dumpParams, which rebuilds the full body from
 * the current common params and account token. Those values are therefore read at send time, not
 * when the request is built. The other fields carry per-call settings: encryptType, a connect
 * counter with a try limit, and a flag asking for the raw answer text, which is stored back into
 * responseStr.
 */
package com.lanrorex.basebiz.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.utils.CommonParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request: its params (sent as a JSON body, after the common params and the session token
 * unless turned off), extra headers, and the retry and response-string settings RetryInterceptor
 * reads. Also travels as JSON in the Request-Info header of bodiless calls.
 */
public class ApiRequest extends RequestBody {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");
    private static final Gson GSON = new Gson();

    /**
     * Keyed by name; putting a key again replaces its earlier value.
     */
    private JsonObject params = new JsonObject();
    private Map<String, String> headers = new HashMap<>();
    private int encryptType;
    private boolean needCommonParams = true;
    private boolean needResponseStr;
    private int connectTimes;
    /**
     * Starts at 3 and has no setter here.
     */
    private int totalTryTimes = 3;
    /**
     * transient keeps the answer text out of Java and Gson serialization, so it is not part of the
     * Request-Info JSON.
     */
    private transient String responseStr;

    public ApiRequest() {
    }

    public ApiRequest(int encryptType) {
        this.encryptType = encryptType;
    }

    public ApiRequest put(String key, Object value) {
        // A null value becomes JSON null, so the key is still sent.
        params.add(key, toJson(value));
        return this;
    }

    /**
     * Adds every field of the object; null adds nothing.
     */
    public ApiRequest put(JSONObject object) {
        if (object != null) {
            // Round-trips through the JSON text to turn the org.json object into Gson elements.
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(object.toString()).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public ApiRequest putAll(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    private static JsonElement toJson(Object value) {
        // Gson has no adapter for the org.json types, so their JSON text is parsed instead of
        // reflecting over their fields.
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return JsonParser.parseString(value.toString());
        }
        return GSON.toJsonTree(value);
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The params as sent, flattened to strings (query of a GET).
     */
    public Map<String, String> toQueryMap() {
        Map<String, String> map = new HashMap<>();
        // Example: a body {"page":2,"f":{"a":1}} gives page the value 2 as text and f the text
        // {"a":1}; a null value becomes the text null.
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(dumpParams()).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    /**
     * The JSON body: common params and token (when needed), then the caller's params.
     */
    public String dumpParams() {
        JsonObject body = new JsonObject();
        if (needCommonParams) {
            // Common params go in first and the caller's params last, so a caller key such as
            // token or channel overwrites the common value.
            for (Map.Entry<String, ?> e : CommonParams.getAppCommonParamMap().entrySet()) {
                body.add(e.getKey(), toJson(e.getValue()));
            }
            String token = AccountManager.getInstance().getToken();
            // Without a token the key is left out.
            if (token != null) {
                body.addProperty("token", token);
            }
        }
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return body.toString();
    }

    @Override
    public MediaType contentType() {
        return JSON_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Encoded as UTF-8 to match the charset in the content type; contentLength is not
        // overridden, so OkHttp sees an unknown length.
        sink.write(dumpParams().getBytes(StandardCharsets.UTF_8));
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setNeedCommonParams(boolean needCommonParams) {
        this.needCommonParams = needCommonParams;
    }

    public boolean isNeedResponseStr() {
        return needResponseStr;
    }

    public void setNeedResponseStr(boolean needResponseStr) {
        this.needResponseStr = needResponseStr;
    }

    public int getConnectTimes() {
        return connectTimes;
    }

    public void setConnectTimes(int connectTimes) {
        this.connectTimes = connectTimes;
    }

    public int getTotalTryTimes() {
        return totalTryTimes;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }
}
