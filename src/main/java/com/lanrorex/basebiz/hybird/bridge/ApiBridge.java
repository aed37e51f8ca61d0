/*
 * Carries HTTP requests from JavaScript through ApiClient and hands the results back to the page.
 * requestApi turns the JSON it receives into an ApiRequest, picks POST or GET, and completes the
 * JS handler with either the parsed response or an error response built from the exception. Every
 * subscription joins one CompositeDisposable so that disposeAll can cancel pending calls.
 */
package com.lanrorex.basebiz.hybird.bridge;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.dsbridge.JsResultHandler;

import org.json.JSONObject;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 接口请求
 */
public class ApiBridge {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The message joins the display text and the raw message with no separator, and data holds the
     * raw response text that the request kept because requestApi asks for it.
     */
    private ApiResponse<Object> buildErrorResponse(ApiRequest request, ApiException e) {
        ApiResponse<Object> result = new ApiResponse<Object>();
        result.setCode(e.getCode());
        result.setMessage(e.getDisplayMessage() + e.getMessage());
        result.setData(request.getResponseStr());
        return result;
    }

    /**
     * 取消所有请求
     */
    public void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
    }

    public void onShowAds(JsResultHandler<String> handler) {
        LogUtils.d("console", "响应", "showAds成功");
    }

    public void requestApi(final JSONObject data, final JsResultHandler<ApiResponse> handler) {
        String url = data.optString("url");
        String method = data.optString("method");
        // The encryption type defaults to 1 when the field is missing.
        int encryption = data.optInt("encryption", 1);
        JSONObject params = data.optJSONObject("data");

        ApiRequest apiRequest = new ApiRequest();
        // Asks the interceptor to keep the response text so error responses can return it.
        apiRequest.setNeedResponseStr(true);
        apiRequest.setEncryptType(encryption);
        apiRequest.put(params);

        ApiObserver<ApiResponse<Object>> apiObserver = new ApiObserver<ApiResponse<Object>>(null, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<Object> response) {
                LogUtils.d("console", "响应", GsonUtils.toJson(response));
                handler.complete(response);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                handler.complete(buildErrorResponse(apiRequest, e));
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                disposables.add(disposable);
            }
        };

        // An empty method or "post" in any letter case sends POST, and every other value sends
        // GET.
        if (ObjectUtils.isEmpty(method) || "post".equals(method.toLowerCase())) {
            ApiClient.<ApiResponse<Object>>post(url, apiRequest, true).subscribe(apiObserver);
        } else {
            ApiClient.<ApiResponse<Object>>get(url, apiRequest, true).subscribe(apiObserver);
        }
    }

}
