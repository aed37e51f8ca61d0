/*
 * One lazily built Retrofit, and one Service proxy created from it, serve every call. Untyped
 * answers arrive as strings and are turned into results in answer(). Every login-style call goes
 * through login(), which adds invite params and, when the answer succeeds with data, updates
 * AccountManager before the subscriber sees it.
 */
package com.lanrorex.basebiz.api;

import com.google.gson.Gson;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountExistBean;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.api.converter.StringConverterFactory;
import com.lanrorex.basebiz.api.interceptor.RetryInterceptor;
import com.lanrorex.basebiz.api.interceptor.UserAgentInterceptor;
import com.lanrorex.basebiz.location.NetInfo;

import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.invite.SceneHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Calls to the app's backend (and raw calls to other servers) over Retrofit and OkHttp, on the io
 * scheduler. A successful login or bind hands the user and token to AccountManager.
 */
public class ApiClient {

    interface Service {
        @POST
        Observable<String> post(@Url String url, @Body ApiRequest request, @HeaderMap Map<String, String> headers);

        @GET
        Observable<String> get(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

        @POST
        Observable<ApiResponse<UserInfoData>> login(@Url String url, @Body ApiRequest request);

        @POST
        Observable<ApiResponse<AccountExistBean>> checkAccountExist(@Url String url, @Body ApiRequest request);

        @POST
        Observable<ApiResponse<NetInfo>> getNetInfo(@Url String url, @Body ApiRequest request);
    }

    private static volatile Retrofit sRetrofit;
    private static volatile Service sService;

    /**
     * Double-checked locking on the volatile field builds one client and one Retrofit, even when
     * several threads make the first call at once. UserAgentInterceptor is a network interceptor,
     * so it runs for each request that actually goes out; RetryInterceptor runs once per call at
     * the application level.
     */
    public static Retrofit getRetrofit() {
        if (sRetrofit == null) {
            synchronized (ApiClient.class) {
                if (sRetrofit == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new RetryInterceptor())
                            .addNetworkInterceptor(new UserAgentInterceptor())
                            .build();
                    // createWithScheduler subscribes each call on the io scheduler, so callers
                    // need no subscribeOn but still choose the thread they observe on.
                    sRetrofit = new Retrofit.Builder()
                            .baseUrl(HabityApiUrl.sBaseUrl)
                            .client(client)
                            .addConverterFactory(new StringConverterFactory())
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                }
            }
        }
        return sRetrofit;
    }

    private static Service service() {
        // No lock here: two first callers may each create a proxy, and either one works because
        // both come from the same Retrofit.
        if (sService == null) {
            sService = getRetrofit().create(Service.class);
        }
        return sService;
    }

    /**
     * POSTs the request as JSON. With parse the answer comes as ApiResponse&lt;Object&gt;, else as
     * the raw body string.
     */
    public static <T> Observable<T> post(String url, ApiRequest request, boolean parse) {
        // Headers are taken from the request itself; answer() applies the parse choice.
        return answer(service().post(url, request, request.getHeaders()), request, parse);
    }

    /**
     * GETs with the params as query; the request rides in the Request-Info header for the retry
     * interceptor.
     */
    public static <T> Observable<T> get(String url, ApiRequest request, boolean parse) {
        // A copy is made so the extra entry is not written into the request's own header map.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.put("Request-Info", asciiJson(request));
        return answer(service().get(url, request.toQueryMap(), headers), request, parse);
    }

    /**
     * A plain GET whose body comes back as a string.
     */
    public static Observable<String> request(String url) {
        // Empty maps are passed because Retrofit rejects a null @QueryMap or @HeaderMap.
        return service().get(url, new HashMap<>(), new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static <T> Observable<T> answer(Observable<String> call, ApiRequest request, boolean parse) {
        return call.map(body -> {
            // When the request asks for it, the raw body is stored on the request before parsing,
            // so the caller can read it even when parse is true.
            if (request.isNeedResponseStr()) {
                request.setResponseStr(body);
            }
            // Parsing to the raw ApiResponse class leaves data as Gson's generic maps, lists and
            // doubles, not a typed bean. The casts are unchecked, so a wrong T fails only where
            // the value is used.
            return parse ? (T) new Gson().fromJson(body, ApiResponse.class) : (T) body;
        });
    }

    private static String asciiJson(Object o) {
        StringBuilder sb = new StringBuilder();
        for (char c : new Gson().toJson(o).toCharArray()) {
            sb.append(c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }

    private static Observable<ApiResponse<UserInfoData>> login(String url, ApiRequest request) {
        // SceneHelper fills this map, which is then merged into the request, so every login-style
        // endpoint sends the invite params.
        Map<String, String> invite = new HashMap<>();
        SceneHelper.addLoginParams(invite);
        request.putAll(invite);
        return service().login(url, request).doOnNext(response -> {
            // A failed answer, or one without data, leaves the stored token and user unchanged.
            if (response.isSucceedWithData()) {
                AccountManager.getInstance().onLogin(response.getData());
            }
        });
    }

    /**
     * Logs in again with the stored token.
     */
    public static Observable<ApiResponse<UserInfoData>> autoLogin(Map<String, ?> extra) {
        return login(HabityApiUrl.sAutoLogin, new ApiRequest().putAll(extra));
    }

    /**
     * Logs in as a visitor of this device.
     */
    public static Observable<ApiResponse<UserInfoData>> visitorLogin(Map<String, ?> extra) {
        return login(HabityApiUrl.sVisitorLogin, new ApiRequest().putAll(extra));
    }

    /**
     * Logs in with a third-party account (the OAuth user the share library gives).
     */
    public static Observable<ApiResponse<UserInfoData>> thirdLogin(Object oauthUser, int tourist, int type, Map<String, ?> extra) {
        // The OAuth user object is placed in the request under "oauth"; the extra entries are
        // added after the fixed fields.
        return login(HabityApiUrl.sThirdLogin, new ApiRequest().put("oauth", oauthUser)
                .put("is_tourist", tourist).put("type", type).putAll(extra));
    }

    public static Observable<ApiResponse<UserInfoData>> bindThird(Object oauthUser) {
        // Binding goes through the same login path, so a successful bind also replaces the stored
        // user, and the token too if one comes back.
        return login(HabityApiUrl.sBindThird, new ApiRequest().put("oauth", oauthUser));
    }

    public static Observable<ApiResponse<UserInfoData>> bindPhone(String phone, String code, int tourist) {
        return login(HabityApiUrl.sBindPhone, new ApiRequest().put("phone", phone).put("code", code)
                .put("is_tourist", tourist));
    }

    public static Observable<ApiResponse<UserInfoData>> phoneLogin(String phone, String code, int tourist, int type, Map<String, ?> extra) {
        return login(HabityApiUrl.sPhoneLogin, new ApiRequest().put("phone", phone).put("code", code)
                .put("is_tourist", tourist).put("type", type).putAll(extra));
    }

    public static Observable<ApiResponse<UserInfoData>> oneKeyLogin(String token, String opToken, String operator, Map<String, ?> extra) {
        return login(HabityApiUrl.sOneKeyLogin, new ApiRequest().put("login_token", token)
                .put("op_token", opToken).put("operator", operator).putAll(extra));
    }

    /**
     * Whether an account exists for the phone (type 1) or third-party user id (its user type).
     */
    public static Observable<ApiResponse<AccountExistBean>> checkAccountExist(String account, int type) {
        // This bypasses login(), so the check adds no invite params and does not touch the stored
        // account.
        return service().checkAccountExist(HabityApiUrl.sCheckAccountExist,
                new ApiRequest().put("account", account).put("type", type));
    }

    /**
     * The device's public IP as the backend sees it.
     */
    public static Observable<ApiResponse<NetInfo>> getNetInfo() {
        return service().getNetInfo(HabityApiUrl.sNetInfo, new ApiRequest());
    }
}
