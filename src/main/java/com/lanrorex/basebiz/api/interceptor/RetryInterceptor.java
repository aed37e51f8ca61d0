/*
 * Intercepts OkHttp calls that carry request settings, runs them with timed retries, can decrypt
 * the body, and hands back a rebuilt response. The settings come either from a body that is itself
 * an ApiRequest or from a JSON Request-Info header. That one ApiRequest object holds the attempt
 * counter, the try limit and the encryption type, and it receives the final body text when asked
 * to. Calls without settings pass straight through, and upload bodies get unlimited read and write
 * timeouts.
 */
package com.lanrorex.basebiz.api.interceptor;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.api.ApiConstants;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.StreamRequestBody;
import com.lanrorex.basebiz.utils.DecryptUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求处理拦截器
 */
public class RetryInterceptor implements Interceptor {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");
    /**
     * Matches a body that is exactly {"code":"..."} whose value uses only characters in the range
     * 0 to f; only such bodies are decrypted.
     */
    private static final Pattern ERROR_CODE_PATTERN = Pattern.compile("^\\{\"code\":\"([0-f]+)\"\\}$");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        ApiRequest apiRequest = null;

        // 从请求对象提取或从头提取请求对象
        if (requestBody instanceof ApiRequest) {
            apiRequest = (ApiRequest) requestBody;
        } else {
            String requestInfo = request.header("Request-Info");
            if (ObjectUtils.isNotEmpty(requestInfo)) {
                // The header holds the ApiRequest as JSON, and it is removed so it is not sent on
                // to the server.
                apiRequest = GsonUtils.fromJson(requestInfo, ApiRequest.class);
                // 移除无用的头
                request = request.newBuilder().removeHeader("Request-Info").build();
            }
        }

        // 进行拦截器处理
        if (apiRequest != null) {
            // 执行简单日志输出
            if (LogUtils.getConfig().isLogSwitch()) {
                LogUtils.d(ApiConstants.TAG, "请求参数", request.url(), apiRequest.dumpParams());
            }
            // 循环进行指定次的请求操作
            Response response = null;
            // The counter lives on the ApiRequest, so attempts already made on the same object
            // count against the limit.
            while (apiRequest.getConnectTimes() < apiRequest.getTotalTryTimes()) {
                int connectTimes = apiRequest.getConnectTimes();

                // 如果是重试
                if (connectTimes >= 1) {
                    // 计算下一次请求等待时间
                    try {
                        // The wait grows by 5 s for each earlier attempt and is capped: it waits
                        // 5000 ms before attempt 2, 10000 ms before attempt 3, and 15000 ms before
                        // attempt 4 and every later one.
                        int waitTime = Math.min(apiRequest.getConnectTimes() * 5000, 15000);
                        LogUtils.w(ApiConstants.TAG, request.url(), "下次请求等待(ms):" + waitTime);
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // 调用被取消：恢复中断标记并停止重试
                        Thread.currentThread().interrupt();
                        // Throwing an IOException subtype lets OkHttp treat the interrupted wait
                        // as a failed call.
                        throw new InterruptedIOException("retry wait interrupted");
                    }
                }
                // 本次请求次数+1
                connectTimes++;
                apiRequest.setConnectTimes(connectTimes);
                LogUtils.d(ApiConstants.TAG, request.url(), "进行第" + apiRequest.getConnectTimes() + "次请求");

                try {
                    // 执行请求
                    response = chain.proceed(request);
                    // 检查正常请求
                    if (!response.isSuccessful()) {
                        LogUtils.w(ApiConstants.TAG, "HTTP异常", request.url(), response.headers().toString());
                        // A failed response is closed only when another attempt follows; after the
                        // last attempt it stays open so the loop can return it.
                        if (apiRequest.getConnectTimes() < apiRequest.getTotalTryTimes()) response.close();
                        continue;
                    }
                    // 检查返回的内容
                    ResponseBody body = response.body();
                    // Reading the whole body as text uses it up, which is why a new body is built
                    // below.
                    String bodyStr = body.string();
                    // 检查是否为加密内容，进行解密
                    if (apiRequest.getEncryptType() != 0) {
                        Matcher m = ERROR_CODE_PATTERN.matcher(bodyStr);
                        if (m.matches()) {
                            String code = m.group(1);
                            // The matched value is decrypted with the cipher chosen by the
                            // encryption type; under an encrypted type, a body that does not match
                            // is passed on unchanged.
                            bodyStr = DecryptUtils.getCrypto(apiRequest.getEncryptType()).decrypt(code);
                        }
                    }
                    // 打印执行的结果
                    if (LogUtils.getConfig().isLogSwitch()) {
                        LogUtils.d(ApiConstants.TAG, "响应", request.url(), bodyStr);
                    }
                    body.close();
                    // 设置结果字符串
                    if (apiRequest.isNeedResponseStr()) {
                        // Keeps the final, possibly decrypted, text on the ApiRequest so callers
                        // can read it after the call.
                        apiRequest.setResponseStr(bodyStr);
                    }
                    // 返回重新封装后的新文本对象
                    ResponseBody newBody = ResponseBody.create(JSON_TYPE, bodyStr);
                    response = response.newBuilder().body(newBody).build();
                    // 关闭响应值，销毁资源
                    response.close();
                    return response;
                } catch (Exception e) {
                    LogUtils.w(ApiConstants.TAG, "发生异常", request.url(), e);
                    // On the last attempt the exception is rethrown; earlier failures are only
                    // logged and the loop tries again.
                    if (apiRequest.getConnectTimes() >= apiRequest.getTotalTryTimes()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }
            // Reached when the last attempt got a non-successful status, returning that response,
            // or with null when the try limit allows no attempt.
            return response;
        } else {
            if (requestBody instanceof StreamRequestBody || requestBody instanceof MultipartBody) {
                // A zero value turns off OkHttp's read and write timeouts, so long streaming or
                // multipart uploads are not cut off.
                chain = chain.withWriteTimeout(0, TimeUnit.MILLISECONDS).withReadTimeout(0, TimeUnit.MILLISECONDS);
            } else {
                LogUtils.d(ApiConstants.TAG, request.method(), request.url());
            }
            return chain.proceed(request);
        }
    }

}
