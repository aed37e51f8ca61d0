/*
 * Covers the app-open report and ad event logging. Before each test it waits for the start-up open
 * report to succeed and resets StubServer, so only the test's own calls are recorded. The first
 * test logs ad shows and checks that the open report brings today's play counts back into the ad
 * limit cache. The second calls the app lifecycle callback by hand against a MockWebServer to time
 * the open report after a return from background, and the third reads the Tracking log tag for ad
 * show, click and failure events.
 */
package org.cocos2dx.javascript.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;

import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.bridge.bean.AdAttributeBean;
import org.cocos2dx.javascript.stats.applog.logger.AppOpenLogger;
import org.cocos2dx.javascript.stats.applog.util.AppLogUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsReportTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void settleStartUpReport() {
        // Until the start-up report has succeeded, a later upload or reset could mix with it.
        Await.until("start-up report", AppOpenLogger::isOpenLogUploadSuccess);
        StubServer.reset();
    }

    @Test
    public void appStartReportSeedsTodaysPlayCounts() {
        // t1 twice and t2 once at position x1, which should come back as {"x1":{"t1":2,"t2":1}}
        // with a total of 2 + 1 = 3.
        for (String tag : new String[]{"t1", "t1", "t2"}) {
            ApiClient.post(HabityApiUrl.sBaseUrl + "log/ad/collect", new ApiRequest().put("type", "show").put("advtype", "jlsp")
                    .put("advplatform", "csj").put("position", "x1").put("tagid", tag), true).blockingFirst();
        }
        // A new open report, whose reply carries the counts the server has recorded.
        AppOpenLogger.uploadOpenLog();
        Await.until("play counts", () -> CacheStores.AD_CONFIG_STORE.getString("KEY_AD_LIMIT")
                .contains("\"todayPos\":{\"x1\":{\"t1\":2,\"t2\":1}}"));
        assertEquals(3, AdLimitManager.get().getTotalPlayToday());
        assertTrue(AppOpenLogger.isOpenLogUploadSuccess());
    }

    @Test
    public void returnFromBackgroundReportsAnOpenOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
            server.start();
            HabityApiUrl.init(server.url("/").toString());
            // Foreground, background, then foreground twice: of these calls only one leads to a
            // request, the return from background.
            AppLogUtil.appLifeCallback.onForeground(activity);
            AppLogUtil.appLifeCallback.onBackground(activity);
            AppLogUtil.appLifeCallback.onForeground(activity);
            AppLogUtil.appLifeCallback.onForeground(activity);
            // At 199 ms nothing is sent (takeRequest waits 300 ms of real time and gets null), and
            // one more millisecond sends it, so the report waits 200 ms after the return.
            ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS);
            assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("\"start_way\":1"));
            // A further second adds no request, so the repeated foreground call reports nothing.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void adRecordLogTracksShowClickAndFailureByPlatform() {
        AdAttributeBean bean = new AdAttributeBean();
        bean.posId = "x1x2x300000001";
        AdRecordLog log = new AdRecordLog(bean, ADStyle.REWARD_VIDEO);
        // No plan is set yet, so the show is logged for platform "all" with count 1.
        log.onADShow();
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan = new AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean();
        plan.setAdtype("gdtsdk-sdk");
        // The click reports "ylh" for the ad type "gdtsdk-sdk", as the expected list shows.
        log.setPlanBean(plan);
        log.onADClick();
        // The plan object is changed after setPlanBean, and the failure is logged with the new ad
        // type, so the log reads the plan when it reports; it counts as a second show.
        plan.setAdtype("baidu-sdk");
        log.showOnError();
        // A log without a bean adds no line to the expected list.
        new AdRecordLog(null, ADStyle.BANNER).onADShow();

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracking")) {
            events.add(item.msg);
        }
        // The first line is the tracker's own init with the default channel, logged before any ad
        // event.
        assertEquals("[init tracking-appkey _default_, adShow all x1x2x300000001 1, adClick ylh x1x2x300000001, "
                + "adShow baidu-sdk x1x2x300000001 2]", events.toString());
    }
}
