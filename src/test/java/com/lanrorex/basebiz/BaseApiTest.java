/*
 * Exercises the networking layer against a local MockWebServer: visitor and auto login through
 * ApiClient and AccountManager, the success rules of ApiResponse, retries and raw-body capture,
 * error mapping and toasts in ApiObserver, and caching of the cloud-control answer. setUp starts a
 * new server per test and points the app's base URL at it, so every request is answered from its
 * queue in the order the responses were enqueued. Work posted to the main thread, such as account
 * events and toasts, only runs once the test idles the main looper.
 */
package com.lanrorex.basebiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.shadow.api.AdvApiUrl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.api.ApiCache;
import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.basebiz.data.cache.CacheStores;

import org.cocos2dx.javascript.api.HabityApiUrl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import cn.cloud.control.api.CloudControlApi;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
    /**
     * Successful login answer with code 0, token t1 and user u1, flagged vip and tourist and with
     * a mobile set, which the login test reads back.
     */
    private static final String USER = "{\"code\":0,\"message\":\"\",\"data\":{\"token\":\"t1\",\"user\":"
            + "{\"uid\":\"u1\",\"nick_name\":\"n\",\"mobile\":\"138\",\"is_vip\":1,\"is_tourist\":1}}}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any request, so every ApiClient call in the tests goes to this server.
        HabityApiUrl.init(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Request bodies are JSON objects; reading consumes the recorded body, so each request can be
     * read once.
     */
    private JsonObject body(RecordedRequest r) {
        return JsonParser.parseString(r.getBody().readUtf8()).getAsJsonObject();
    }

    @Test
    public void loginHandsUserAndTokenToAccountManagerAndLogoutClearsIt() throws Exception {
        AccountManager am = AccountManager.getInstance();
        am.logout();   // the one account may still hold an earlier test's login
        // Idled so that logout's event is delivered before the observer is added and does not end
        // up in events.
        shadowOf(Looper.getMainLooper()).idle();
        List<UserAccountEvent> events = new ArrayList<>();
        am.addObserver(events::add);
        shadowOf(Looper.getMainLooper()).idle();

        server.enqueue(new MockResponse().setBody(USER));
        assertTrue(ApiClient.visitorLogin(null).blockingFirst().isSucceedWithData());
        RecordedRequest login = server.takeRequest();
        assertEquals("/user/visitor_login", login.getPath());
        JsonObject sent = body(login);
        // The visitor login sends device id and channel but no token.
        assertTrue(sent.has("device_id") && sent.has("channel") && !sent.has("token"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first event is the login carrying user u1; the account then reports logged in, vip
        // and phone bound, and the tourist flag 1 reaches AppContextHolder.
        assertTrue(events.get(0).isLoginEvent());
        assertEquals("u1", events.get(0).user.getUid());
        assertTrue(am.isLoggedIn() && am.isVip() && am.isPhoneBound());
        assertEquals(1, AppContextHolder.getIstourist());

        // kept across restarts
        Constructor<AccountManager> c = AccountManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        // A second instance made through the private constructor must read token and user id back
        // from storage.
        AccountManager reloaded = c.newInstance();
        assertEquals("t1", reloaded.getToken());
        assertEquals("u1", reloaded.getUserId());

        // auto login sends the token; a refused login leaves the account as it is
        server.enqueue(new MockResponse().setBody("{\"code\":-20303,\"message\":\"bad token\"}"));
        // The stored token t1 is sent; the answer with code -20303 counts as not succeeded, and
        // the account keeps t1.
        ApiResponse<?> refused = ApiClient.autoLogin(null).blockingFirst();
        assertFalse(refused.isSucceed());
        assertEquals("t1", body(server.takeRequest()).get("token").getAsString());
        assertEquals("t1", am.getToken());

        am.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // The last event is EVENT_LOGOUT, and the token is gone both from memory and from the
        // account store.
        assertEquals(UserAccountEvent.EVENT_LOGOUT, (int) events.get(events.size() - 1).eventType);
        assertNull(am.getToken());
        assertFalse(am.isLoggedIn());
        assertNull(CacheStores.ACCOUNT_STORE.getString("token", null));
    }

    @Test
    public void startUpBuildsAdHostsFromTheBackendSetting() {
        // The expected base is the system property server.base.url when set, else the app's
        // server_base_url string; the ad config and ad log URLs are that base plus their paths.
        String base = System.getProperty("server.base.url", RuntimeEnvironment.getApplication().getString(com.lanrorex.popstar.R.string.server_base_url));
        assertEquals(base + "adv_config/index", AdvApiUrl.sAdvConfig);
        assertEquals(base + "log/ad/collect", AdvApiUrl.adCollect);
    }

    @Test
    public void responseRulesAndJson() {
        // The first answer names its message field "msg", yet getMessage() must still return "ok".
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"a\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\"}"));
        // Code 7 is a failure even though data is present.
        server.enqueue(new MockResponse().setBody("{\"code\":7,\"message\":\"no\",\"data\":{}}"));
        String url = HabityApiUrl.sBaseUrl + "any";
        ApiResponse<Object> ok = ApiClient.<ApiResponse<Object>>post(url, new ApiRequest(), true).blockingFirst();
        assertTrue(ok.isSucceedWithData());
        assertEquals("ok", ok.getMessage());
        // toString() must give back JSON with code, message and data.
        JsonObject json = JsonParser.parseString(ok.toString()).getAsJsonObject();
        assertEquals(0, json.get("code").getAsInt());
        assertEquals("ok", json.get("message").getAsString());
        assertEquals(1, json.getAsJsonObject("data").get("a").getAsInt());
        ApiResponse<Object> noData = ApiClient.<ApiResponse<Object>>post(url, new ApiRequest(), true).blockingFirst();
        // Code 0 without data succeeds but does not count as success with data.
        assertTrue(noData.isSucceed() && !noData.isSucceedWithData());
        ApiResponse<Object> failed = ApiClient.<ApiResponse<Object>>post(url, new ApiRequest(), true).blockingFirst();
        assertFalse(failed.isSucceed() || failed.isSucceedWithData());
    }

    @Test
    public void retriesFailedHttpAndHandsBackRawBody() throws Exception {
        // A 500 followed by a good answer: the post is retried once, and both attempts are counted
        // on the request and on the server.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"x\"}"));
        ApiRequest post = new ApiRequest();
        // With this flag the body comes back as the String result and is also kept on the request.
        post.setNeedResponseStr(true);
        String raw = ApiClient.<String>post(HabityApiUrl.sBaseUrl + "p", post, false).blockingFirst();
        assertEquals("{\"code\":0,\"data\":\"x\"}", raw);
        assertEquals(raw, post.getResponseStr());
        assertEquals(2, post.getConnectTimes());
        assertEquals(2, server.getRequestCount());

        // a GET carries its request in a header the interceptor removes; the raw body still comes back
        server.enqueue(new MockResponse().setBody("{\"code\":3}"));
        // A GET with a non-ASCII query value.
        ApiRequest get = new ApiRequest().put("k", "值");
        get.setNeedResponseStr(true);
        ApiClient.<ApiResponse<Object>>get(HabityApiUrl.sBaseUrl + "g", get, true).blockingFirst();
        server.takeRequest();
        server.takeRequest();
        // The first two requests taken are the 500 and its retry from above; the third is this
        // GET.
        RecordedRequest g = server.takeRequest();
        assertNull(g.getHeader("Request-Info"));
        // The carrying header is gone, while the k value arrives intact as a URL query parameter.
        assertEquals("值", g.getRequestUrl().queryParameter("k"));
        assertEquals("{\"code\":3}", get.getResponseStr());
    }

    @Test
    public void httpErrorIsTriedAsOftenAsTheRequestAllowsThenReachesTheCaller() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        ApiRequest post = new ApiRequest();
        // The private totalTryTimes field sets how many attempts are made, so it is lowered by
        // reflection.
        java.lang.reflect.Field tries = ApiRequest.class.getDeclaredField("totalTryTimes");
        tries.setAccessible(true);
        tries.setInt(post, 2);   // two tries keep the test to one wait
        try {
            ApiClient.<String>post(HabityApiUrl.sBaseUrl + "missing", post, false).blockingFirst();
            fail();
        } catch (HttpException e) {
            // Both 404s are used up, and the HttpException reaches blockingFirst with that status.
            assertEquals(404, e.code());
        }
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void observerMapsErrorsAndToastsFailedAnswers() {
        ResponseBody b = ResponseBody.create(MediaType.parse("text/plain"), "");
        // An HTTP error keeps its status as the code; a ConnectException, even wrapped as a cause,
        // maps to CODE_CONNECT, Gson syntax errors to CODE_PARSE, other exceptions to
        // CODE_UNKNOWN, and an ApiException comes back equal to itself.
        ApiException http = ApiObserver.toApiException(new HttpException(Response.error(404, b)));
        assertEquals(404, http.getCode());
        assertEquals(ApiObserver.CODE_CONNECT, ApiObserver.toApiException(new RuntimeException(new ConnectException())).getCode());
        assertEquals(ApiObserver.CODE_PARSE, ApiObserver.toApiException(new JsonSyntaxException("x")).getCode());
        assertEquals(ApiObserver.CODE_UNKNOWN, ApiObserver.toApiException(new IllegalStateException()).getCode());
        ApiException own = new ApiException(-5, "own");
        assertEquals(own, ApiObserver.toApiException(own));

        List<Object> got = new ArrayList<>();
        ApiObserver<ApiResponse<Object>> observer = new ApiObserver<ApiResponse<Object>>(null) {
            @Override
            protected void onResult(ApiResponse<Object> r) {
                got.add(r);
            }

            @Override
            protected void onError(ApiException e) {
                got.add(e);
            }
        };
        ApiResponse<Object> failed = new ApiResponse<>();
        failed.setCode(9);
        failed.setMessage("busy");
        // A non-zero code with message busy; the observer is expected to toast that message, and
        // got receives one entry for it, so the later connect error is the second entry.
        observer.onNext(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        observer.onError(new ConnectException());
        shadowOf(Looper.getMainLooper()).idle();
        // The connect error is mapped, passed to onError and toasted with its display message.
        assertEquals(ApiObserver.CODE_CONNECT, ((ApiException) got.get(1)).getCode());
        assertEquals(((ApiException) got.get(1)).getDisplayMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudControlAnswerIsCachedOnlyWhenSuccessful() {
        // A success with cacheData, then a code 2 answer; the cache must still hold the first, so
        // the failed one is not stored over it.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"cacheData\":\"{\\\"review\\\":1}\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":2,\"data\":{\"cacheData\":\"{}\"}}"));
        CloudControlApi.getCloudControl().blockingFirst();
        CloudControlApi.getCloudControl().blockingFirst();
        // Read back with the cloud-control URL as key, typed as ApiResponse<CloudControlBean>.
        ApiResponse<CloudControlBean> cached = ApiCache.getInstance().get(HabityApiUrl.sCloudControl,
                new TypeToken<ApiResponse<CloudControlBean>>() {
                }.getType());
        assertTrue(cached.isSucceedWithData());
        // cacheData is kept as the raw JSON string, not parsed.
        assertEquals("{\"review\":1}", cached.getData().getCacheData());
    }
}
