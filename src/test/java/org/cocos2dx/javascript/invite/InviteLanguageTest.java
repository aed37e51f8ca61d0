/*
 * Checks that an invite link opened into an activity puts its code and source into the next
 * visitor login request, and that switching language updates the app locale, the policy URL and
 * the common request parameters. nextLoginBody points the API base URL at a fresh MockWebServer,
 * performs one visitor login against an error reply and returns the raw request body. The stored
 * link is cleared after each test so it cannot reach a later one.
 */
package org.cocos2dx.javascript.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.utils.CommonParams;

import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.biz.AppSpHelper;
import org.cocos2dx.javascript.biz.LanguageHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class InviteLanguageTest {

    @After
    public void forgetScene() {
        // Clears the stored link state so a later test's login does not carry this invite code.
        SceneHelper.clear();
    }

    private static String nextLoginBody() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":-1,\"message\":\"no\"}"));
            server.start();
            HabityApiUrl.init(server.url("/").toString());
            // blockingFirst waits for the login call to emit, so the request has reached the
            // server before it is read.
            ApiClient.visitorLogin(null).blockingFirst();
            // takeRequest waits up to ten seconds; a null here would fail the test with a
            // NullPointerException.
            return server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        }
    }

    @Test
    public void inviteCodeOfARestoredLinkGoesWithTheNextLogin() throws Exception {
        // Baseline: before any link, the login body has no invite code.
        assertFalse(nextLoginBody().contains("invite_code"));
        AppSpHelper.setAcceptAgreement(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("popstar://invite/open?inviteCode=AB12&from=wechat"));
        // A plain Activity has no link handling of its own, so the code and source are captured by
        // app-level code when an activity starts with this Intent.
        Robolectric.buildActivity(Activity.class, link).setup();
        String body = nextLoginBody();
        assertTrue(body, body.contains("\"invite_code\":\"AB12\"") && body.contains("\"from\":\"wechat\""));
    }

    @Test
    public void languageChangeSwitchesLocaleAndBackendLanguage() {
        // One call has to switch the resource locale, the policy URL's lang parameter and the
        // "lang" common parameter sent with requests.
        LanguageHelper.setLanguage("en");
        assertEquals(Locale.ENGLISH.getLanguage(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(HabityApiUrl.sPolicyUrl.endsWith("lang=en"));
        assertEquals("en", CommonParams.getAppCommonParamMap().get("lang"));
    }
}
