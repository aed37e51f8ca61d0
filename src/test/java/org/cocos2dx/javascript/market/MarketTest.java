/*
 * Exercises the share bridge: CocosBridge.onShare opens the share sheet, and its result goes back
 * to the game as a JS callback line. setUp sends standard output into a buffer before AppActivity
 * is built, and answer() reads back the lines marked "[js] " that carry a given callback id.
 * tearDown restores the real standard output and logs out.
 */
package org.cocos2dx.javascript.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.market.ShareDialog;
import com.lanrorex.popstar.R;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.bridge.CocosBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * Collects everything printed during the test, the JS callbacks included.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void setUp() {
        StubServer.start();
        stdout = System.out;
        // Autoflush, so each printed line is in the buffer as soon as it is written.
        System.setOut(new PrintStream(out, true));
        // Built after the redirect, so anything the activity prints is captured as well.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        AccountManager.getInstance().logout();
    }

    /** The JS callback answers for one callback id, as the game receives them. */
    private String answer(String callback) {
        StringBuilder answers = new StringBuilder();
        for (String line : out.toString().split("\n")) {
            // Matching the id with its quotes keeps "share1" from also matching an id such as
            // "share10".
            if (line.startsWith("[js] ") && line.contains("\"" + callback + "\"")) {
                answers.append(line).append('\n');
            }
        }
        // Null when no callback came, so a following contains() check fails with a
        // NullPointerException.
        return answers.length() == 0 ? null : answers.toString();
    }

    private static ShareDialog<?> shareSheet() {
        // Returns the first share sheet still showing, or null when none is.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ShareDialog && dialog.isShowing()) {
                return (ShareDialog<?>) dialog;
            }
        }
        return null;
    }

    @Test
    public void shareFromJsOpensTheSheetAndAnswersWithThePlatform() {
        CocosBridge.onShare("{\"title\":\"PopStar\",\"text\":\"Come play\",\"url\":\"http://127.0.0.1/p\"}", "share1");
        ShadowLooper.idleMainLooper();
        ShareDialog<?> sheet = shareSheet();
        sheet.findViewById(R.id.weixin_friend_group_lay).performClick();
        // Advancing 10 ms lets delayed work after the click run, closing the sheet and sending the
        // answer.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertFalse(sheet.isShowing());
        String js = answer("share1");
        // The result JSON is passed inside the JS call as a string, so its quotes appear
        // backslash-escaped; it must hold code 0 and the chosen platform's name.
        assertTrue(js, js.contains("\\\"code\\\":0") && js.contains("WechatMoments"));
    }

    @Test
    public void cancelledOrUnreadableShareAnswersFailure() {
        CocosBridge.onShare("{\"title\":\"PopStar\"}", "share2");
        ShadowLooper.idleMainLooper();
        // Cancelling answers code -1 with a message containing "cancel".
        shareSheet().findViewById(R.id.cancel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(answer("share2").contains("\\\"code\\\":-1") && answer("share2").contains("cancel"));

        // Arguments that are not JSON answer a failure at once.
        CocosBridge.onShare("not json", "share3");
        ShadowLooper.idleMainLooper();
        assertTrue(answer("share3").contains("\\\"code\\\":-1"));
        // Null means the cancelled sheet closed and the bad arguments opened no new one.
        assertEquals(null, shareSheet());
    }
}
