/*
 * Exercises the app's start-up flow in Robolectric against the stub backend. The cases are the
 * first-run agreement, auto-login with a saved token, the login screen and visitor login, logout,
 * lost network, cloud-control switches, and the splash returning after time away. Each test starts
 * from freshInstall and ends with StartupTestSupport.tearDown. Tests that change the stub's
 * cloud_control answer reset it and fetch again in finally, so later tests see the default
 * switches.
 */
package org.cocos2dx.javascript.biz;

import static org.cocos2dx.javascript.biz.StartupTestSupport.expectJs;
import static org.cocos2dx.javascript.biz.StartupTestSupport.fetchCloudControl;
import static org.cocos2dx.javascript.biz.StartupTestSupport.freshInstall;
import static org.cocos2dx.javascript.biz.StartupTestSupport.listenToNetwork;
import static org.cocos2dx.javascript.biz.StartupTestSupport.setNetwork;
import static org.cocos2dx.javascript.biz.StartupTestSupport.idle;
import static org.cocos2dx.javascript.biz.StartupTestSupport.started;
import static org.cocos2dx.javascript.biz.StartupTestSupport.visitorLogin;
import static org.cocos2dx.javascript.biz.StartupTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.google.gson.reflect.TypeToken;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.api.ApiCache;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.popstar.R;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.api.HabityApiUrl;

import org.cocos2dx.javascript.ADActivity;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

    @Before
    public void setUp() {
        freshInstall();
    }

    @After
    public void tearDown() {
        StartupTestSupport.tearDown();
    }

    @Test
    public void firstRunAsksForTheAgreementAndGoesOnOnceConfirmed() {
        Robolectric.buildActivity(ADActivity.class).setup();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before confirmation, the agreement dialog is up and no login screen has been started.
        assertTrue(dialog instanceof AgreePrivacyDialogNew && dialog.isShowing());
        assertFalse(started(LoginActivity.class));

        dialog.findViewById(R.id.confirm_iv).performClick();
        waitUntil(() -> started(LoginActivity.class));
        // Confirming stores "ok" under PRIVATE, the same value the token-less test sets directly
        // to skip the dialog.
        assertEquals("ok", CacheStores.APP_INFO_STORE.getString("PRIVATE"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savedTokenLogsInAndOpensTheGameWithoutTheAdCloudControlTurnedOff() {
        visitorLogin();
        // The stub now answers with the splash ad turned off.
        StubServer.set("cloud_control", "{\"ad_splash_screen\":{\"type\":1,\"value\":false}}");
        fetchCloudControl();
        try {
            ADActivity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
            waitUntil(() -> started(AppActivity.class));
            // The splash finishes itself once the game has been started.
            waitUntil(splash::isFinishing);
            assertEquals(View.GONE, splash.findViewById(R.id.rl_adv).getVisibility());
            assertFalse(started(LoginActivity.class));
            // The auto_login request shows that the saved token was used.
            assertTrue(StubServer.hits().contains("POST /user/auto_login"));
        } finally {
            StubServer.reset();
            // Fetching again after the reset puts the app back on the default switches.
            fetchCloudControl();
        }
    }

    @Test
    public void withoutTokenTheLoginScreenOpensAndVisitorLoginLeadsToTheGame() {
        // Marks the agreement as accepted, so the dialog does not block the flow.
        CacheStores.APP_INFO_STORE.put("PRIVATE", "ok");
        ADActivity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        waitUntil(() -> started(LoginActivity.class));

        // Built here by the test; the login intent the splash started is not turned into an
        // activity by itself.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.btn_visitor_login).performClick();
        waitUntil(() -> login.get().isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        waitUntil(() -> started(AppActivity.class));
        // The splash has finished by the time the game starts.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void logoutOpensTheLoginScreen() {
        visitorLogin();
        started(LoginActivity.class);
        AccountManager.getInstance().logout();
        waitUntil(() -> started(LoginActivity.class));
    }

    @Test
    public void lostNetworkShowsTheDialogAndTellsTheGameUntilItIsBack() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        listenToNetwork();
        // expectJs wraps the network change, so the disconnect must produce that game event.
        expectJs("onSystemEvent(\"networkDisconnected\")", () -> setNetwork(false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        expectJs("onSystemEvent(\"networkConnected\")", () -> setNetwork(true));
        assertFalse(dialog.isShowing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The game activity is still the same instance after reconnection.
        assertTrue(game == AppActivity.sInstance);
    }

    @Test
    public void cloudControlTakesTheServersSwitchesAndKeepsThemForTheNextStart() {
        StubServer.set("cloud_control", "{\"review\":{\"type\":1,\"value\":true},"
                + "\"ad_splash_screen\":{\"type\":1,\"value\":false},\"ad_splash_foreground_screen\":{\"type\":1,\"value\":false}}");
        try {
            fetchCloudControl();
            // Review mode reaches both CloudControl and AdvManager.
            assertTrue(CloudControl.isReviewMode() && AdvManager.reviewMode);
            assertFalse(CloudControl.showSplashAD || CloudControl.showForegroundSplashAD);
            ApiResponse<CloudControlBean> cached = ApiCache.getInstance().get(HabityApiUrl.sCloudControl,
                    new TypeToken<ApiResponse<CloudControlBean>>() { }.getType());
            assertTrue(cached.getData().getCacheData().contains("\"review\""));
        } finally {
            StubServer.reset();
            fetchCloudControl();
        }
        // After the reset and new fetch, the defaults are back: review off and both splash ads on.
        assertFalse(CloudControl.isReviewMode());
        assertTrue(CloudControl.showSplashAD && CloudControl.showForegroundSplashAD);
    }

    @Test
    public void cloudControlWithASettingOfTypeTwoWithoutValueStillApplies() {
        // An entry of type 2 without a value must not stop the other settings from applying.
        StubServer.set("cloud_control", "{\"review\":{\"type\":1,\"value\":true},\"configs\":{\"type\":2}}");
        try {
            fetchCloudControl();
            assertTrue(CloudControl.isReviewMode());
        } finally {
            StubServer.reset();
            fetchCloudControl();
        }
    }

    @Test
    public void sixtySecondsAwayBringTheSplashBack() {
        // 60 seconds away is enough to bring the splash back; 59 seconds below is not.
        assertTrue(returnAfter(60));
    }

    @Test
    public void fiftyNineSecondsAwayDoNot() {
        assertFalse(returnAfter(59));
    }

    /**
     * Fetches cloud control, sets up the game, then stops it. It then moves the system clock
     * without real waiting, resumes the game, and reports started(ADActivity) after the return.
     */
    private boolean returnAfter(int seconds) {
        fetchCloudControl();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // Queried once before leaving, with the result unused.
        started(ADActivity.class);
        game.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        game.start().resume();
        idle();
        return started(ADActivity.class);
    }
}
