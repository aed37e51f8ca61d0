/*
 * Robolectric tests that press the buttons of the bundled test page through the WebView's
 * "_dsbridge" interface. Buttons are not clicked in the page; press calls the bridge's call method
 * with the method name and data parsed from the button's ds() call. A static block fills BUTTONS
 * once by matching each ds(...) button in the page source. Answers to callbacks are read from the
 * last JS the WebView evaluated, and the ad rules toggle AdvManager's VIP mode, which tearDown
 * switches off.
 */
package org.cocos2dx.javascript.h5;

import static org.cocos2dx.javascript.h5.WebPageActivityAppTest.bar;
import static org.cocos2dx.javascript.h5.WebPageActivityAppTest.click;
import static org.cocos2dx.javascript.h5.WebPageActivityAppTest.idle;
import static org.cocos2dx.javascript.h5.WebPageActivityAppTest.loading;
import static org.cocos2dx.javascript.h5.WebPageActivityAppTest.open;
import static org.cocos2dx.javascript.h5.WebPageActivityAppTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.biz.UserModel;
import org.cocos2dx.javascript.stats.Await;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Presses the buttons of src/test/resources/h5/test_page.html as the page's ds() would. */
@RunWith(RobolectricTestRunner.class)
public class H5PageBridgeTest {
    /** Button label → {method, JSON data, ", out" when it takes a callback}. */
    private static final Map<String, String[]> BUTTONS = new HashMap<>();
    /**
     * The page's resource URL, which open() loads and the first test compares with the WebView's
     * last loaded URL.
     */
    private static final String PAGE = H5PageBridgeTest.class.getResource("/h5/test_page.html").toString();

    static {
        InputStream in = H5PageBridgeTest.class.getResourceAsStream("/h5/test_page.html");
        // The "\A" delimiter makes the Scanner return the whole page as a single token.
        String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        // Groups are the method name (word characters and dots), the JSON data matched lazily up
        // to the first closing brace, an optional ", out", and the label up to the next '<'. For
        // example, ds("a.b", {"x":1}, out)'>go< maps "go" to {a.b, {"x":1}, ", out"}, and without
        // ", out" the third entry is null.
        Matcher m = Pattern.compile("ds\\(\"([\\w.]+)\", (\\{.*?\\})(, out)?\\)'>([^<]+)<").matcher(page);
        while (m.find()) {
            BUTTONS.put(m.group(4), new String[]{m.group(1), m.group(2), m.group(3)});
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        // VIP mode is static, so a test that fails midway would otherwise leave it on for later
        // tests.
        AdvManager.setVipMode(false);
    }

    static JSONObject press(Activity a, String label) throws Exception {
        String[] b = BUTTONS.get(label);
        JSONObject arg = new JSONObject().put("data", new JSONObject(b[1]));
        if (b[2] != null) {
            // Buttons that take a callback get the stub name dscb1, and answer() later looks for
            // window["dscb1"] in the evaluated JS.
            arg.put("_dscbstub", "dscb1");
        }
        Object bridge = web(a).getJavascriptInterface("_dsbridge");
        // call is not public, so it is reached through reflection on the object registered as
        // "_dsbridge". Its string result must be JSON with code 0.
        Method call = bridge.getClass().getDeclaredMethod("call", String.class, String.class);
        call.setAccessible(true);
        JSONObject r = new JSONObject((String) call.invoke(bridge, b[0], arg.toString()));
        idle();
        assertEquals(r.toString(), 0, r.getInt("code"));
        return r;
    }

    @Test
    public void webpageSetsTheTitleBarAndClosesThePage() throws Exception {
        WebPageActivityApp a = open("T", PAGE, "");
        assertEquals(PAGE, web(a).getLastLoadedUrl());
        press(a, "title bar");
        assertEquals("Bridge page", bar(a).getTitleView().getText().toString());
        click(a, 2);
        assertEquals("http://127.0.0.1:18930/h5/rules", web(a).getLastLoadedUrl());
        press(a, "close");
        assertTrue(a.isFinishing());
    }

    @Test
    public void zzShowsAndHidesLoadingAndRedirects() throws Exception {
        WebPageActivityApp a = open("T", PAGE, "");
        // The loading dialog from opening the page is dismissed first, so loading() reflects only
        // the two presses.
        a.dismissLoadingDialog();
        press(a, "show loading");
        assertTrue(loading());
        press(a, "hide loading");
        assertFalse(loading());
        press(a, "next page");
        assertEquals("http://127.0.0.1:18930/h5/next", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra(WebPageActivityApp.PARAM_URL));
    }

    @Test
    public void zzSendsTheGameEventToTheGameScreen() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        WebPageActivityApp a = open("T", PAGE, "");
        PrintStream out = System.out;
        ByteArrayOutputStream js = new ByteArrayOutputStream();
        // Output is redirected only around the press, and restored in finally even if the press
        // fails.
        System.setOut(new PrintStream(js, true, "UTF-8"));
        try {
            press(a, "game event");
        } finally {
            System.setOut(out);
        }
        assertTrue(js.toString("UTF-8"), js.toString("UTF-8")
                .contains("[js] JSToNative.onSystemEvent(\"gameEvent\",{\"event\":\"h5Reward\",\"coins\":20})"));
    }

    @Test
    public void zzLogsTheActionOnlyWithAllFourKeys() throws Exception {
        WebPageActivityApp a = open("T", PAGE, "");
        // A log carrying only actentryid must produce no MobclickAgent event, while the page's
        // full log does.
        new AppH5JsApi(a.findViewById(com.lanrorex.popstar.R.id.h5_webview)).log(new JSONObject().put("actentryid", "h5bad"));
        press(a, "log");
        Await.until("umeng event", () -> umeng().contains("h5 {click=m1}"));
        assertFalse(umeng().contains("h5bad"));
    }

    private static String umeng() {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            b.append(item.msg).append('\n');
        }
        return b.toString();
    }

    @Test
    public void zzShowAdAnswersThePageWithTheAdOutcome() throws Exception {
        WebPageActivityApp a = open("T", PAGE, "");
        // In VIP mode, the reward video answers code 0. With VIP off, an unknown position answers
        // -1 and must leave no loading dialog.
        AdvManager.setVipMode(true);
        press(a, "reward video");
        Await.until("reward answer", () -> answer(a).contains("\"code\":0"));
        AdvManager.setVipMode(false);
        AppH5JsApi api = new AppH5JsApi(a.findViewById(com.lanrorex.popstar.R.id.h5_webview));
        int[] code = {1};
        api.showAd(new JSONObject("{\"style\":\"fullScreenVideo\",\"position\":\"h5_unknown\"}"), r -> code[0] = r.getCode());
        Await.until("error answer", () -> code[0] == -1);
        assertFalse(loading());
    }

    @Test
    public void zzBindWechatAnswersWithTheBindOutcome() throws Exception {
        WebPageActivityApp a = open("T", PAGE, "");
        // Before any login, the bind answers -1; after a visitor login, the same press answers 0.
        press(a, "bind wechat");
        Await.until("refused bind", () -> answer(a).contains("\"code\":-1"));
        new UserModel().visitLogin();
        Await.until("visitor login", () -> AccountManager.getInstance().isLoggedIn());
        press(a, "bind wechat");
        Await.until("bind", () -> answer(a).contains("\"code\":0"));
    }

    private static String answer(Activity a) {
        // Only evaluated JS that calls back dscb1 counts, so other scripts the page ran never
        // match.
        String js = String.valueOf(web(a).getLastEvaluatedJavascript());
        return js.startsWith("window[\"dscb1\"]") ? js : "";
    }
}
