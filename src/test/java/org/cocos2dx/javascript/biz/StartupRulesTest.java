/*
 * Robolectric tests of the start-up and account rules: which screen the splash opens, and what
 * happens when a phone number or WECHAT account being bound already belongs to another account.
 * Each test starts from freshInstall, which starts and resets the stub server and logs out, and
 * then puts the PRIVATE app-info entry back. Logins go through the private phoneLogin helper, and
 * account alerts are answered by clicking a button on the shown CommonDialog. Every wait runs
 * through waitUntil, which keeps turning the main looper because HTTP answers arrive on other
 * threads.
 */
package org.cocos2dx.javascript.biz;

import static org.cocos2dx.javascript.biz.StartupTestSupport.freshInstall;
import static org.cocos2dx.javascript.biz.StartupTestSupport.started;
import static org.cocos2dx.javascript.biz.StartupTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.popstar.R;
import com.lanrorex.sharelib.platform.ThirdPartyPlatform;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.ADActivity;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LoginActivity;
import org.cocos2dx.javascript.api.HabityApiUrl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {

    @Before
    public void setUp() {
        freshInstall();
        // freshInstall removes this entry, so it has to be put back after that call and not before
        // it.
        CacheStores.APP_INFO_STORE.put("PRIVATE", "ok");
    }

    @After
    public void tearDown() {
        // Logs out and stops the stub server, so the next test class starts logged out.
        StartupTestSupport.tearDown();
    }

    @Test
    public void splashWithoutNetworkGoesStraightToTheGame() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the splash must open AppActivity without
        // waiting on the server. started() drains the started intents, so the assertFalse sees
        // every screen started since freshInstall.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ADActivity.class).setup();
        waitUntil(() -> started(AppActivity.class));
        assertFalse(started(LoginActivity.class));
    }

    @Test
    public void splashWithATokenTheServerRefusesOpensTheLoginScreen() {
        phoneLogin("13800000009");
        // The reset comes after the login, so the device keeps its token while the stub server's
        // state is cleared.
        StubServer.reset();
        Robolectric.buildActivity(ADActivity.class).setup();
        waitUntil(() -> started(LoginActivity.class));
        assertFalse(started(AppActivity.class));
    }

    @Test
    public void bindingAWechatAccountThatExistsLogsIntoItOnConfirm() {
        // A WECHAT login first creates the account that the bind will later hit. Its id is saved,
        // and then the test logs out and logs in by phone, so the bind targets an account that
        // already exists.
        new UserModel().thirdLogin(ThirdPartyPlatform.WECHAT);
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
        String wechatUser = AccountManager.getInstance().getUserId();
        AccountManager.getInstance().logout();
        phoneLogin("13800000001");
        Robolectric.buildActivity(AppActivity.class).setup();

        new UserModel().bindThird(ThirdPartyPlatform.WECHAT);
        // Confirming the alert switches to the existing WECHAT account, so the wait ends once the
        // current user id equals the saved one.
        answerAccountAlert(R.id.st_right_confirm);
        waitUntil(() -> wechatUser.equals(AccountManager.getInstance().getUserId()));
    }

    @Test
    public void bindingAPhoneThatExistsStaysOnTheAccountOnCancel() {
        // This login only creates the account that owns the number bound below. The second login
        // is the account the test must stay on.
        phoneLogin("13800000002");
        AccountManager.getInstance().logout();
        String me = phoneLogin("13800000003");
        Robolectric.buildActivity(AppActivity.class).setup();

        UserModel model = new UserModel();
        model.bindPhone("13800000002", "1234");
        // Cancel must leave both the user id and the mobile unchanged. Waiting for isIdle lets the
        // model finish before the checks run.
        answerAccountAlert(R.id.st_left_cancel);
        waitUntil(model::isIdle);
        assertEquals(me, AccountManager.getInstance().getUserId());
        assertEquals("13800000003", AccountManager.getInstance().getMobile());
    }

    @Test
    public void aFailedAccountCheckOrPhoneLoginEndsInTheErrorState() {
        String me = phoneLogin("13800000004");
        // Both URLs are saved so the finally block can restore them, even if a wait fails. The
        // chained assignment points both fields at the same HTML page.
        String checkUrl = HabityApiUrl.sCheckAccountExist;
        String loginUrl = HabityApiUrl.sPhoneLogin;
        // a page that is no API answer: the requests fail
        HabityApiUrl.sCheckAccountExist = HabityApiUrl.sPhoneLogin = HabityApiUrl.sBaseUrl + "h5/agreement.html";
        try {
            UserModel phone = new UserModel();
            List<UserInfoData> bound = new ArrayList<>();
            // Emissions are collected in a list, because the failed bind must emit exactly one
            // value and that value must be null, alongside the error state.
            phone.bindPhone("13800000005", "1234").observeForever(bound::add);
            waitUntil(() -> phone.isError() && bound.size() == 1 && bound.get(0) == null);
            UserModel third = new UserModel();
            third.bindThird(ThirdPartyPlatform.WECHAT);
            waitUntil(third::isError);
            UserModel login = new UserModel();
            login.phoneLogin("13800000006", "1234", 1);
            waitUntil(login::isError);
        } finally {
            HabityApiUrl.sCheckAccountExist = checkUrl;
            HabityApiUrl.sPhoneLogin = loginUrl;
        }
        // Three failed requests must not change the current account.
        assertEquals(me, AccountManager.getInstance().getUserId());
    }

    /**
     * Logs in by phone and waits until the logged-in mobile equals the given number. It asserts
     * that the user id changed from the one before, and returns the new id.
     */
    private static String phoneLogin(String phone) {
        String before = AccountManager.getInstance().getUserId();
        new UserModel().phoneLogin(phone, "1234", 1);
        waitUntil(() -> AccountManager.getInstance().isLoggedIn() && phone.equals(AccountManager.getInstance().getMobile()));
        assertNotEquals(before, AccountManager.getInstance().getUserId());
        return AccountManager.getInstance().getUserId();
    }

    /**
     * Waits until a CommonDialog is showing, clicks the view with the given id on it, and asserts
     * that the click closed it. A one-element array holds the match because the lambda cannot
     * assign a local variable. If several CommonDialogs are showing, the last one in Robolectric's
     * shown list wins.
     */
    private static void answerAccountAlert(int button) {
        Dialog[] alert = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CommonDialog && d.isShowing()) {
                    alert[0] = d;
                }
            }
            return alert[0] != null;
        });
        alert[0].findViewById(button).performClick();
        assertFalse(alert[0].isShowing());
    }
}
