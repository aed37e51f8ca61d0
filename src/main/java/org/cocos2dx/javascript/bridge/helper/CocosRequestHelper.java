/*
 * Runs an HTTP call described by a JSON string from the script and reports the outcome to a named
 * script callback. request parses url, method and data, builds an ApiRequest that keeps the raw
 * response text, and picks ApiClient.post or get. It then subscribes an observer whose
 * subscriptions are all collected in one CompositeDisposable, which destroy disposes.
 */
package org.cocos2dx.javascript.bridge.helper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.ApiResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.cocos2dx.javascript.bridge.BridgeConstants;
import org.cocos2dx.javascript.bridge.CocosBridge;
import org.json.JSONObject;

public class CocosRequestHelper {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The error payload holds the exception's code and display message, with the raw response text
     * as data so the script can inspect any body that came with the failure.
     */
    private ApiResponse<Object> getResponseForException(ApiRequest request, ApiException error) {
        ApiResponse<Object> objectApiResponse = new ApiResponse<Object>();
        objectApiResponse.setCode(error.getCode());
        objectApiResponse.setMessage(error.getDisplayMessage());
        objectApiResponse.setData(request.getResponseStr());
        return objectApiResponse;
    }

    public void request(String value, String callback) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String url = jsonObject.optString(BridgeConstants.JSON_KEY_URL);
            // The method defaults to post when absent or empty; any other value, in any letter
            // case, becomes a GET, so "PUT" is sent as a GET and "POST" as a post.
            String method = jsonObject.optString(BridgeConstants.JSON_KEY_METHOD, "post");
            ApiRequest request = new ApiRequest();
            // The raw body must be kept because a successful call hands request.getResponseStr()
            // to the script instead of the parsed ApiResponse.
            request.setNeedResponseStr(true);
            JSONObject dataJson = jsonObject.optJSONObject(BridgeConstants.JSON_KEY_DATA);
            request.put(dataJson);
            ApiObserver<ApiResponse<Object>>
                    observer = new ApiObserver<ApiResponse<Object>>(null, false) {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                protected void onResult(@NonNull ApiResponse<Object> respEntity) {
                    handleResponse(respEntity);
                }

                protected void handleResponse(@NonNull ApiResponse<Object> respEntity) {
                    LogUtils.d("console", "响应", request.getResponseStr());
                    // Success sends the raw body text without the bridge envelope, so the script
                    // receives exactly the text the server returned.
                    CocosBridge.jsCallback(callback, request.getResponseStr());
                }

                @Override
                protected void onError(@NonNull ApiException error) {
                    CocosBridge.jsCallback(callback, getResponseForException(request, error));

                }
            };
            Observable<ApiResponse<Object>> observable = null;
            if (ObjectUtils.isEmpty(method) || "post".equals(method.toLowerCase())) {
                observable = ApiClient.post(url, request, true);
            } else {
                observable = ApiClient.get(url, request, true);
            }
            observable.subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }
}
