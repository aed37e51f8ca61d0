/*
 * Exercises AdvManager's show flow under Robolectric with no backend. It covers the VIP and review
 * switches that answer without an ad, the wrapped listener's timeout, the lifetime of cached ads
 * and the upload of a failed show. InstantLoader is a minimal AbsAdPlayer: it marks itself cached
 * as soon as a load is asked and reports a show when shown, so cache timing depends only on the
 * shadow looper's clock. tearDown resets the static switches so later tests start in normal mode.
 */
package androidx.appcompat.widget.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.api.AdvApiUrl;
import androidx.appcompat.widget.shadow.interfaces.AdSDKListener;
import androidx.appcompat.widget.shadow.interfaces.AdShowWrappedListener;
import androidx.appcompat.widget.shadow.model.AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdCache;
import androidx.appcompat.widget.shadow.xmanager.AdCacheManager;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.lanrorex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Interception, timeouts, cache expiry and event upload of the ad show flow. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    /** No backend: its answer to the start-up's cloud control would change the ad switches under the test. */
    @BeforeClass
    public static void noBackend() {
        StubServer.stop();
    }

    /** A loader that caches at once and shows nothing. */
    static class InstantLoader extends AbsAdPlayer {
        /**
         * Returned by getAdStyle; the cache test builds one video and one splash loader to compare
         * their lifetimes.
         */
        final ADStyle style;

        InstantLoader(ADStyle style) {
            this.style = style;
        }

        @Override
        protected void doShowCachedAd(Activity activity, AdContainer adContainer, @NonNull AdControlParams params) {
            // Reports a show at once through the listener the base class holds; nothing is drawn.
            adSDKListener.onADShow();
        }

        @Override
        protected void doLoadAndCacheAd(@NonNull Context context, @NonNull PlanBean planBean, @NonNull AdControlParams params) {
            // Marks the ad cached without any platform call, so its lifetime starts at the current
            // looper time.
            markCacheLoaded();
        }

        @NonNull
        @Override
        public ADStyle getAdStyle() {
            return style;
        }

        @NonNull
        @Override
        protected String getPlatTag() {
            return "instant";
        }
    }

    /**
     * Runs every main-looper task that is already due, without moving the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Both switches are static, so leaving one on would carry into every later test.
        AdvManager.setVipMode(false);
        AdvManager.reviewMode = false;
    }

    @Test
    public void vipGetsRewardAndCloseWithoutAnAd() {
        AdvManager.setVipMode(true);
        RecordingListener video = new RecordingListener();
        // The video show takes no activity, while the interstitial below is given a fresh one.
        AdvManager.showRewardVideo("vip_pos", video);
        RecordingListener interstitial = new RecordingListener();
        AdvManager.showInterstitialAdv(Robolectric.setupActivity(Activity.class), "vip_pos", interstitial);
        // Both answers are posted to the main looper, so the lists are read only after it has run.
        idle();
        // With VIP mode on, each show must end with exactly reward then close and nothing else,
        // and the listener must count as rewarded.
        assertEquals(Arrays.asList("reward", "close"), video.events);
        assertTrue(video.isRewarded());
        assertEquals(Arrays.asList("reward", "close"), interstitial.events);
    }

    @Test
    public void reviewModeClosesVideosAndHidesBanners() {
        AdvManager.reviewMode = true;
        RecordingListener video = new RecordingListener();
        // In review mode the full-screen video must be closed rather than shown.
        AdvManager.showFullScreenVideo("review_pos", Robolectric.setupActivity(Activity.class), video);
        RecordingListener banner = new RecordingListener();
        AdContainer container = new AdContainer(Robolectric.setupActivity(Activity.class));
        AdvManager.showBanner("review_pos", container, null, banner, new AdControlParams());
        idle();
        // Close must come first and arrive exactly once, and no show may be reported.
        assertEquals("close", video.events.get(0));
        assertEquals(1, Collections.frequency(video.events, "close"));
        assertFalse(video.events.contains("show"));
        // The banner is hidden by turning its container GONE, and its listener gets no close.
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(banner.events.contains("close"));
    }

    @Test
    public void timeoutReportsErrorOnceUnlessTheAdAnswers() throws Exception {
        RecordingListener late = new RecordingListener();
        AdShowWrappedListener lateWrap = new AdShowWrappedListener(late, "t_pos");
        // The 50 ms timeout runs in real time, which is why the test sleeps 300 ms before idling
        // the main looper.
        lateWrap.startTimeOut(50);
        RecordingListener answered = new RecordingListener();
        AdShowWrappedListener answeredWrap = new AdShowWrappedListener(answered, "t_pos");
        answeredWrap.startTimeOut(50);
        // A load that arrives before the deadline cancels the timeout, so this listener sees only
        // load.
        answeredWrap.onAdLoad();
        Thread.sleep(300);
        idle();
        // A show after the timeout has fired is dropped, so the late listener sees only the one
        // error.
        lateWrap.onADShow();
        assertEquals(Collections.singletonList("error"), late.events);
        assertEquals(Collections.singletonList("load"), answered.events);
    }

    @Test
    public void cachedAdExpiresAndAShowThenDropsIt() {
        PlanBean plan = AdRulesTest.plan("instant", "i1", 1, 0, 0);
        InstantLoader video = new InstantLoader(ADStyle.REWARD_VIDEO);
        InstantLoader splash = new InstantLoader(ADStyle.SPLASH);
        for (InstantLoader l : Arrays.asList(video, splash)) {
            l.loadAndCacheAd(Robolectric.setupActivity(Activity.class), plan, new AdControlParams(), new AdSDKListener() {
            });
        }
        // After 44 minutes of looper time the video ad is still valid and after 46 it is not,
        // while the splash outlives the video and has expired by 3 h 46 min.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(44));
        assertTrue(new AdCache(video, plan).isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(new AdCache(video, plan).isValid());
        assertTrue(new AdCache(splash, plan).isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertFalse(new AdCache(splash, plan).isValid());

        // Stores an already expired entry under a position; the reward show on it must drop the
        // entry and report an error instead of a show.
        AdCacheManager.get().saveCache("expired_pos", new AdCache(video, plan));
        RecordingListener l = new RecordingListener();
        AdvManager.showRewardVideo("expired_pos", l);
        idle();
        assertNull(AdCacheManager.get().getCachedAd("expired_pos"));
        assertFalse(l.events.contains("show"));
        assertTrue(l.events.contains("error"));
    }

    @Test
    public void failedShowIsUploadedAsAnAdEvent() throws Exception {
        MockWebServer server = new MockWebServer();
        // The single queued answer, returned to the upload request.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"data\":{\"callback_flag\":true}}"));
        server.start();
        try {
            // Routes the ad-event upload to the mock server and enables uploading.
            AdvApiUrl.adCollect = server.url("/log/ad/collect").toString();
            AdvManager.isUploadADLog = true;
            // The show on log_pos is expected to fail, and that failure is what gets uploaded.
            AdvManager.showFullScreenVideo("log_pos", Robolectric.setupActivity(Activity.class), new RecordingListener());
            // Waits up to 10 s for the upload, which is sent off the test thread; takeRequest
            // returns null on timeout, and the next line then fails.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/log/ad/collect", request.getPath());
            // The body is JSON; the checks pin the platform, type, result, position and error code
            // of the failed show.
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("all", body.getString("advplatform"));
            assertEquals("qps", body.getString("advtype"));
            assertEquals("fail", body.getString("type"));
            assertEquals("log_pos", body.getString("position"));
            assertEquals(-1100013, body.getInt("errorcode"));
        } finally {
            server.shutdown();
        }
    }
}
