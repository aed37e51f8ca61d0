/*
 * Robolectric tests that call CocosBridge's static methods the way the game's JS calls them, with
 * AppActivity already set up. Answers to JS are read back from standard output: setUp redirects
 * System.out into a buffer, and answer, awaitSuccess and result search that buffer for "[js]
 * JSToNative.callback(id, arg)" lines. Ad tests first install a one-plan position with plan() and
 * build the request with ad(), then advance the main looper's clock so delayed ad callbacks run.
 * The last section checks the rules underneath: ad-free mode, show errors, the old bridge's method
 * lookup, and a reward video closed early.
 */
package org.cocos2dx.javascript.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.shadow.gsyvideo.AdVideoPlayActivity;
import androidx.appcompat.widget.shadow.model.AdvConfigBean.CacheDataBean.AdvPositionBean;
import androidx.appcompat.widget.shadow.xmanager.AdCacheManager;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.blankj.utilcode.util.GsonUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.popstar.R;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.biz.CloudControl;
import org.cocos2dx.javascript.biz.UserModel;
import org.cocos2dx.javascript.bridge.old.CocosBridgeHelper;
import org.cocos2dx.javascript.h5.WebPageActivityApp;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** CocosBridge driven as the game's JS drives it; answers read from the [js] lines the engine stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {
    /**
     * Every line printed after setUp collects here; js() returns the whole buffer, so earlier
     * answers remain searchable.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // The update answer is set before the game screen starts.
        // navigateToOpensPagesAndChecksForUpdate later raises version_code to 2 to bring up the
        // update dialog.
        StubServer.set("update", "{\"version_code\": 1, \"version_name\": \"1.0.0\", \"up_type\": 1, \"desc\": \"\"}");
        stdout = System.out;
        // Output is redirected before setup so that lines printed during start-up, such as the
        // onAppShow event, are captured.
        System.setOut(new PrintStream(out, true));
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // adFreeMode is static and the account is shared, so both are reset here or they would
        // carry into the next test.
        CloudControl.adFreeMode = false;
        AccountManager.getInstance().logout();
    }

    private String js() {
        return out.toString();
    }

    private static void await(String what, BooleanSupplier done) {
        // Runs up to 300 rounds of idling the main looper and sleeping 20 ms, which is about 6
        // seconds of wall time. Then it asserts one final check of the condition.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("waiting for " + what, done.getAsBoolean());
    }

    /** The argument of the last JSToNative.callback(cb, arg) for this callback id, once one came. */
    private String answer(String cb) {
        // JSONObject.quote gives the id in the same quoted form the printed call uses, so a plain
        // substring search finds it.
        String head = "[js] JSToNative.callback(" + JSONObject.quote(cb) + ",";
        await("callback " + cb, () -> js().contains(head));
        // lastIndexOf takes the latest answer for this id, so a repeated id yields its newest
        // argument.
        String line = js().substring(js().lastIndexOf(head) + head.length());
        try {
            // The text up to ")\n" is one JSON value, the argument. Wrapping it in brackets lets
            // JSONArray parse it, and getString(0) returns the argument when it is a JSON string.
            return new JSONArray("[" + line.substring(0, line.indexOf(")\n")) + "]").getString(0);
        } catch (Exception e) {
            throw new AssertionError(line, e);
        }
    }

    /** Waits for a success answer (code 0) to this callback id. */
    private void awaitSuccess(String cb) {
        // Quoting {"code":0, escapes its inner quotes the way a JSON string argument is printed.
        // Stripping the trailing quote leaves an open prefix, so this matches any string argument
        // that starts with {"code":0,.
        String head = "[js] JSToNative.callback(" + JSONObject.quote(cb) + "," + JSONObject.quote("{\"code\":0,").replaceAll("\"$", "");
        await("success of " + cb, () -> js().contains(head));
    }

    private JSONObject result(String cb) throws Exception {
        return new JSONObject(answer(cb));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** One position whose single plan is the given platform. */
    private static void plan(String pos, String adtype, String tagid) {
        // AdvManager.init is replaced with a single position whose only plan has weight 1 and
        // limit 100. The plan is built from JSON through GsonUtils. An empty tagid, as in
        // showErrorAnswersError, makes the show fail.
        AdvManager.init(Collections.singletonList(GsonUtils.fromJson("{\"position\":\"" + pos + "\",\"onoff\":true,\"plan\":[{"
                + "\"adtype\":\"" + adtype + "\",\"tagid\":\"" + tagid + "\",\"weight\":1,\"limit\":100}]}", AdvPositionBean.class)));
    }

    private static String ad(String pos, String style) {
        return "{\"posId\":\"" + pos + "\",\"style\":\"" + style + "\",\"ad_position_type\":\"1\"}";
    }

    @Test
    public void appShowAndHideReachJs() {
        // This line was printed while setup resumed the activity; pausing must add the hide event.
        assertTrue(js().contains("[js] JSToNative.onSystemEvent(\"onAppShow\")\n"));
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(js().contains("[js] JSToNative.onSystemEvent(\"onAppHide\")\n"));
    }

    @Test
    public void navigateToOpensPagesAndChecksForUpdate() {
        CocosBridge.navigateTo("{\"page\":\"agreement\"}");
        // Each page opens an activity at once, so its intent can be read without waiting.
        assertEquals(HabityApiUrl.sPolicyUrl, nextStarted().getStringExtra("url"));
        CocosBridge.navigateTo("{\"page\":\"privacy\"}");
        assertEquals(HabityApiUrl.sPrivacyUrl, nextStarted().getStringExtra("url"));
        CocosBridge.navigateTo("{\"page\":\"webPage\",\"data\":{\"url\":\"http://127.0.0.1:18930/h5/agreement.html\",\"title\":\"T\"}}");
        Intent web = nextStarted();
        assertEquals(WebPageActivityApp.class.getName(), web.getComponent().getClassName());
        assertEquals("T", web.getStringExtra("title"));
        StubServer.set("update", "{\"version_code\": 2, \"version_name\": \"1.1.0\", \"up_type\": 1, \"desc\": \"New\"}");
        CocosBridge.navigateTo("{\"page\":\"update\"}");
        // The update check goes over HTTP, so the test waits until the showing dialog's simple
        // class name is AppUpdateDialog.
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("AppUpdateDialog"));
    }

    @Test
    public void loadingDialogAnswersWhenDismissed() throws Exception {
        CocosBridge.showLoading("{\"title\":\"Wait\"}", "load1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The loading dialog shows at once, but no callback for load1 is printed until hideLoading
        // dismisses it.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        assertFalse(js().contains("load1"));
        CocosBridge.hideLoading();
        assertFalse(dialog.isShowing());
        assertEquals(0, result("load1").getInt("code"));
    }

    @Test
    public void requestPostsOrGetsAndHandsBackTheRawBody() throws Exception {
        CocosBridge.request("{\"url\":\"net/info\",\"data\":{\"a\":1}}", "r1");
        assertEquals("127.0.0.1", new JSONObject(answer("r1")).getJSONObject("data").getString("ip"));
        CocosBridge.request("{\"url\":\"net/info\",\"method\":\"GET\",\"data\":{\"a\":1}}", "r2");
        answer("r2");
        assertTrue(StubServer.hits().contains("POST /net/info"));
        // With GET, the data travels in the query string.
        assertTrue(StubServer.hits().stream().anyMatch(h -> h.startsWith("GET /net/info?") && h.contains("a=1")));
        // a body that is no API answer: the error's code and message, and the raw body as data
        CocosBridge.request("{\"url\":\"h5/agreement.html\",\"method\":\"get\"}", "r3");
        JSONObject error = result("r3");
        // For a body that does not parse, the code is ApiObserver.CODE_PARSE and data carries the
        // raw page.
        assertEquals(ApiObserver.CODE_PARSE, error.getInt("code"));
        assertTrue(error.getString("data").contains("User agreement"));
    }

    @Test
    public void weChatLoginAndBindAnswerWithTheUser() throws Exception {
        // blockingFirst makes the visitor login finish before the bind. Binding WECHAT to that
        // visitor means the later wxLogin logs into the same user id, and the token in its answer
        // equals the stored token.
        ApiClient.visitorLogin(null).blockingFirst();
        String visitor = AccountManager.getInstance().getUserId();
        CocosBridge.bindWechat("bind");
        awaitSuccess("bind");
        CocosBridge.loginOut("");
        assertFalse(AccountManager.getInstance().isLoggedIn());
        CocosBridge.wxLogin("wx");
        awaitSuccess("wx");
        assertEquals(visitor, AccountManager.getInstance().getUserId());
        assertEquals(visitor, new JSONObject(CocosBridge.getUserInfo()).getString("uid"));
        assertEquals(AccountManager.getInstance().getToken(), new JSONObject(answer("wx")).getJSONObject("data").getString("token"));
        CocosBridge.loginOut("");
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void gameLoadProgressShowsUntilDone() {
        AppActivity activity = game.get();
        // A progress of 40 shows "40%" in the loading text; 100 hides the whole loading layout.
        CocosBridge.setGameLoadProgress("{\"progress\":40}");
        assertEquals("40%", ((TextView) activity.findViewById(R.id.tv_game_load)).getText().toString());
        CocosBridge.setGameLoadProgress("{\"progress\":100}");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_game_loading).getVisibility());
    }

    @Test
    public void toastShowsTheTitle() {
        CocosBridge.showToast("{\"title\":\"Well done\",\"duration\":1}");
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Well done", ((TextView) toast.findViewById(com.lanrorex.adlib.R.id.toast_text)).getText().toString());
    }

    @Test
    public void configIsKeptAndLangDefaultsToTheCurrentLanguage() {
        CocosBridge.setConfig("level", "7");
        assertEquals("7", CocosBridge.getConfig("level", "1"));
        // A key never set answers its default. "lang" answers zh-CN here, even though "en" is
        // passed as the default.
        assertEquals("1", CocosBridge.getConfig("stars", "1"));
        assertEquals("zh-CN", CocosBridge.getConfig("lang", "en"));
    }

    @Test
    public void gettersAnswerJson() throws Exception {
        assertEquals("android", new JSONObject(CocosBridge.getSystemInfo()).getString("platform"));
        assertTrue(new JSONObject(CocosBridge.getLogParameter()).length() > 0);
        assertNotNull(new JSONObject(CocosBridge.canShowAd()));
        assertTrue(CocosBridge.getNetwork().matches("wifi|5g|4g|3g|2g|ethernet|unknown|no"));
        // getCloudControl has nothing to return until cloudControl has fetched and filled
        // CloudControl.sCloudControlBean.
        new UserModel().cloudControl();   // as at start-up
        await("cloud control", () -> CloudControl.sCloudControlBean != null);
        assertTrue(new JSONObject(CocosBridge.getCloudControl()).has("cacheData"));
    }

    @Test
    public void everyAdStyleAnswersAndBannersHide() throws Exception {
        // Each style is paired with an ad platform key, and "interstital" is the style name as the
        // code spells it. Each style gets its own position. After each show, ten seconds of clock
        // let delayed callbacks run, and every answer must have code 0.
        String[][] shows = {{"rewardVideo", "baidu-sdk"}, {"fullScreenVideo", "topon-sdk"}, {"interstital", "gdtsdk-sdk"},
                {"newInterstitial", "topon-sdk"}, {"banner", "gdtsdk-sdk"}, {"minBanner", "gdtsdk-sdk"}};
        for (String[] s : shows) {
            plan("p_" + s[0], s[1], "t1");
            CocosBridge.showAd(ad("p_" + s[0], s[0]), s[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(s[0], 0, result(s[0]).getInt("code"));
        }
        AppActivity activity = game.get();
        // The banner styles shown last leave the banner container visible until hideBanner runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_container).getVisibility());
        CocosBridge.hideBanner("hb");
        CocosBridge.hideMinBanner("hm");
        CocosBridge.hideFloatIconAd("hf");
        // The three hide callbacks are checked through the sum of their codes.
        assertEquals(0, result("hb").getInt("code") + result("hm").getInt("code") + result("hf").getInt("code"));
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.min_banner_container).getVisibility());
    }

    @Test
    public void deprecatedDirectShowsAnswer() throws Exception {
        // All six deprecated calls share one position. Each callback is awaited with up to five
        // 10-second clock advances before its code is read.
        plan("p_dep", "topon-sdk", "t1");
        CocosBridge.showVideo(ad("p_dep", "rewardVideo"), "v");
        CocosBridge.showFullScreenVideo(ad("p_dep", "fullScreenVideo"), "f");
        CocosBridge.showInterstitial(ad("p_dep", "interstital"), "i");
        CocosBridge.showNewInterstitial(ad("p_dep", "newInterstitial"), "n");
        CocosBridge.showBanner(ad("p_dep", "banner"), "b");
        CocosBridge.showMinBanner(ad("p_dep", "minBanner"), "m");
        for (String cb : new String[]{"v", "f", "i", "n", "b", "m"}) {
            for (int i = 0; i < 5 && !js().contains("callback(\"" + cb + "\""); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            }
            assertEquals(cb, 0, result(cb).getInt("code"));
        }
    }

    @Test
    public void preloadCachesTheAd() {
        plan("p_pre", "baidu-sdk", "t1");
        // preloadAd only caches; hasCache is keyed by the position's posId.
        CocosBridge.preloadAd(ad("p_pre", "rewardVideo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdCacheManager.get().hasCache("p_pre"));
    }

    @Test
    public void logWritesTheActionLog() {
        // The action log is logged under the MobclickAgent tag as the actentryid followed by
        // {type=materialid}.
        CocosBridge.log("{\"actentryid\":\"30000099\",\"materialid\":\"m7\",\"type\":\"click\"}");
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            found |= item.msg.equals("30000099 {click=m7}");
        }
        assertTrue(found);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void adFreeModeAnswersSuccessWithoutAnAd() throws Exception {
        // With adFreeMode set, the show answers code 0 without waiting on the clock, and the
        // position's cache stays empty.
        CloudControl.adFreeMode = true;
        plan("p_free", "baidu-sdk", "t1");
        CocosBridge.showAd(ad("p_free", "rewardVideo"), "free");
        assertEquals(0, result("free").getInt("code"));
        assertFalse(AdCacheManager.get().hasCache("p_free"));
    }

    @Test
    public void showErrorAnswersError() throws Exception {
        // An empty tagid makes the show fail with code -1 and message "error". The floatIcon style
        // answers with the same message.
        plan("p_err", "baidu-sdk", "");
        CocosBridge.showAd(ad("p_err", "rewardVideo"), "err");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        JSONObject error = result("err");
        assertEquals(-1, error.getInt("code"));
        assertEquals("error", error.getString("message"));
        CocosBridge.showAd(ad("p_err", "floatIcon"), "icon");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("error", result("icon").getString("message"));
    }

    @Test
    public void oldBridgeFindsTheMethodsThatCallBack() throws Exception {
        CocosBridgeHelper helper = new CocosBridgeHelper();
        helper.init(game.get().getLifecycle());
        // A method the old bridge finds answers code 0, and an unknown method answers 2. destroy()
        // follows the init() that was bound to the game's lifecycle.
        assertEquals(0, new JSONObject(helper.postMessage("{\"method\":\"download\"}", 1)).getInt("code"));
        assertEquals(2, new JSONObject(helper.postMessage("{\"method\":\"nothing\"}", 2)).getInt("code"));
        helper.destroy();
    }

    @Test
    public void rewardVideoClosedBeforeItsRewardAnswersClose() throws Exception {
        // This platform key shows its video in AdVideoPlayActivity. The test builds that page from
        // the started intent and clicks close before any reward, which must answer code -1 and
        // "close".
        plan("p_aw", "aiwali-sdk", "aw-1");
        CocosBridge.showAd(ad("p_aw", "rewardVideo"), "aw");
        await("video page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AdVideoPlayActivity page = Robolectric.buildActivity(AdVideoPlayActivity.class, nextStarted()).setup().get();
        page.findViewById(com.lanrorex.adlib.R.id.icon_close_video).performClick();
        JSONObject closed = result("aw");
        assertEquals(-1, closed.getInt("code"));
        assertEquals("close", closed.getString("message"));
    }
}
