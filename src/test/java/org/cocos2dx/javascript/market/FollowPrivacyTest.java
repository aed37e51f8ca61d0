/*
 * Tests the start-up device check and the rule that SDK initialisation waits for the user
 * agreement. The check posts the device identifier to the backend and stores a status through
 * AppSpHelper, with 0 meaning no result yet; it sends an ACTIVATE_APP event only for a new device
 * and retries while the server has no result. SDK starts are seen as log lines under the
 * UMConfigure and MobSDK tags. A shared StubServer answers the app's own start-up calls, while
 * answer() moves the base URL to a per-test MockWebServer with scripted replies, and each test
 * waits for the start-up check to settle first.
 */
package org.cocos2dx.javascript.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.basebiz.utils.DeviceIdUtils;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.biz.AppSpHelper;
import org.cocos2dx.javascript.stats.Await;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FollowPrivacyTest {
    /**
     * Created for each test but started only by answer(), so tests that use StubServer leave it
     * idle.
     */
    private MockWebServer server;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void settleStartUpCheck() throws InterruptedException {
        // App.onCreate's check stores its result, then starts Umeng: let both finish
        Await.until("start-up device check", () -> AppSpHelper.getDeviceCheckStatus() != 0);
        // The wait above only covers the stored status, so this fixed pause covers the SDK start
        // that follows it.
        Thread.sleep(300);
        server = new MockWebServer();
    }

    @After
    public void stopMock() throws Exception {
        server.shutdown();
    }

    /**
     * Keeps only the init lines of that tag so that its other messages do not disturb the exact
     * comparisons below.
     */
    private static List<String> umengInits() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            if (item.msg.startsWith("init ")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    private void answer(String... bodies) throws Exception {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
        // Replies must be queued before start; the server then answers them in queue order, one
        // per request.
        server.start();
        HabityApiUrl.init(server.url("/").toString());
        // Resets the status so the next check starts from "no result" and an Await on a non-zero
        // status really waits for it.
        AppSpHelper.setDeviceCheckStatus(0);
    }

    @Test
    public void startUpCheckPassesAndSdkInitWaitsForTheAgreement() throws InterruptedException {
        // as on a first start (stores outlive a test here): no consent, no stored result, nobody logged in
        CacheStores.APP_INFO_STORE.remove("PRIVATE");
        AppSpHelper.setDeviceCheckStatus(0);
        AccountManager.getInstance().logout();
        ShadowLog.clear();
        // Without consent, neither the check nor its passing result may start an SDK, as the next
        // assertions show.
        FollowPrivacyHelper.checkAndInit(RuntimeEnvironment.getApplication(), "moren");
        FollowPrivacyHelper.deviceCheck("moren", DeviceIdUtils.getOAID());
        Await.until("device check", () -> AppSpHelper.getDeviceCheckStatus() != 0);
        Thread.sleep(300); // the result is stored before Umeng is asked to start
        assertEquals(FollowPrivacyHelper.DEVICE_OK, AppSpHelper.getDeviceCheckStatus());
        assertTrue(umengInits().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("MobSDK").isEmpty());

        // Accepting the agreement starts both SDKs synchronously, since the log lines are read
        // right after with no wait.
        AppSpHelper.setAcceptAgreement(true);
        assertEquals("[init umeng-appkey-normal moren 1]", umengInits().toString());
        assertEquals("policy grant true", ShadowLog.getLogsForTag("MobSDK").get(0).msg);
    }

    @Test
    public void onlyANewDeviceIsActivated() throws Exception {
        // Three replies, used in order: the first check (new device), the activation report, then
        // the second check (not a new device).
        answer("{\"code\":0,\"data\":{\"check_status\":1,\"is_new_device\":true}}", "{\"code\":0,\"data\":{}}",
                "{\"code\":0,\"data\":{\"check_status\":1,\"is_new_device\":false}}");
        FollowPrivacyHelper.deviceCheck("moren", "md1");
        // The first request carries the device identifier as "md"; the second is the activation
        // event.
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("\"md\":\"md1\""));
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("\"event\":\"ACTIVATE_APP\""));

        // The second check answers is_new_device false, so no activation follows and the total
        // stays at three requests.
        AppSpHelper.setDeviceCheckStatus(0);
        FollowPrivacyHelper.deviceCheck("moren", "md1");
        Await.until("second check", () -> AppSpHelper.getDeviceCheckStatus() == FollowPrivacyHelper.DEVICE_OK);
        // Advances two seconds so any delayed follow-up request would already be counted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void checkRetriesEverySecondUntilTheServerHasAResult() throws Exception {
        AppSpHelper.setAcceptAgreement(true);
        // An error, then check_status 0 (no result yet), then check_status 2, which ends as
        // DEVICE_PROBLEM.
        answer("{\"code\":-1,\"message\":\"busy\"}", "{\"code\":0,\"data\":{\"check_status\":0}}",
                "{\"code\":0,\"data\":{\"check_status\":2,\"is_new_device\":false}}");
        FollowPrivacyHelper.deviceCheck("moren", "");
        // Per retry: wait until a delayed task is queued, advance 999 ms and see that the count is
        // still n, then 1 ms more fires it. After the error the count stays 1 at 999 ms and the
        // second request goes at 1000 ms; after status 0 it stays 2, then the third goes.
        for (int request = 1; request < 3; request++) {
            int n = request;
            // A positive next-task time means the retry has been scheduled on the main looper.
            Await.until("retry " + n, () -> ShadowLooper.getShadowMainLooper().getNextScheduledTaskTime().toMillis() > 0);
            ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
            assertEquals(n, server.getRequestCount());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        }
        // Status 2 starts the SDK with the exception key instead of the normal one.
        Await.until("Umeng with the exception key", () -> umengInits().contains("init umeng-appkey-exception moren 1"));
        assertEquals(FollowPrivacyHelper.DEVICE_PROBLEM, AppSpHelper.getDeviceCheckStatus());
        assertEquals(3, server.getRequestCount());
    }
}
