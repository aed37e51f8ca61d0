/*
 * Runs full ad flows through AdvManager and AdDirector, with Robolectric holding the main looper,
 * and checks the exact order of callbacks each RecordingListener receives. Every position gets one
 * CSJ plan, through configure() or director(), and AdLimitManager is reset before each test by
 * AdRulesTest.freshLimits. Loads and shows only finish once the test idles the main looper, so
 * each test starts a request, then calls play() or idle(), then checks events. StubServer is
 * stopped once for the class so no backend answer lands between these steps.
 */
package androidx.appcompat.widget.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdCacheManager;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;
import androidx.appcompat.widget.shadow.xmanager.AdDirector;
import androidx.appcompat.widget.shadow.xmanager.AdDirectorFactory;
import androidx.appcompat.widget.shadow.xmanager.AdPlatformManagerFactory;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;
import androidx.appcompat.widget.shadow.xmanager.CommonAdConfig;

import com.lanrorex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/** Shows through AdvManager, answered by the CSJ SDK stand-in; own sandbox, as AdRulesTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdShowTest {
    /**
     * Plans with this ad type share one platform manager, as
     * platformManagerIsBuiltOnceForItsAdType checks.
     */
    static final String CSJ = "toutiaosdk-sdk";
    Activity activity;
    AdLimitManager limits;

    /** No backend: its start-up answers would reset today's play record under the test. */
    @BeforeClass
    public static void noBackend() {
        StubServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        limits = AdRulesTest.freshLimits();
        // A single plan of weight 1 per position is what weight mode hands out here.
        AdvManager.pollAdType = AdvManager.POLL_AD_TYPE_WEIGHT;
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * One plan with weight 1, ecpm 1 and a per-position limit of 5; the tag id follows the
     * position, e.g. "rv_pos" gives "csj-rv_pos".
     */
    static void configure(String position) {
        AdvManager.init(Collections.singletonList(AdRulesTest.position(position, AdRulesTest.plan(CSJ, "csj-" + position, 1, 1f, 5))));
    }

    /**
     * Advances the main looper clock by four seconds and runs every task due in that span, delayed
     * ones included; the expected event lists assume a whole flow ends within it.
     */
    static void play() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void rewardVideoIsShownRewardedCountedAndLimited() throws Exception {
        configure("rv_pos");
        // Daily cap of one: the first show makes played equal to the total, the second is the one
        // tolerated extra, and the third is refused with limit then error.
        limits.setLimitJsonForEveryDay(new JSONObject("{\"" + CSJ + "\":1}"));
        RecordingListener first = new RecordingListener();
        AdvManager.showRewardVideo("rv_pos", first);
        play();
        assertEquals(Arrays.asList("start", "load", "show", "reward", "close"), first.events);
        // limits is the instance freshLimits installed, so the show through AdvManager is counted
        // there.
        assertEquals(1, limits.getTotalPlayToday());

        RecordingListener tolerated = new RecordingListener();
        AdvManager.showRewardVideo("rv_pos", tolerated);
        play();
        assertTrue(tolerated.isRewarded());
        RecordingListener refused = new RecordingListener();
        AdvManager.showRewardVideo("rv_pos", refused);
        play();
        assertEquals(Arrays.asList("start", "limit", "error"), refused.events);
    }

    @Test
    public void showDuringPreloadWaitsAndTakesTheCachedAd() {
        configure("pre_pos");
        RecordingListener preload = new RecordingListener();
        // The show issued while this preload is still running must wait for it rather than start
        // its own load, so shown is still empty before the looper runs.
        AdvManager.loadAd("pre_pos", ADStyle.INTERSTITIAL, preload);
        RecordingListener shown = new RecordingListener();
        AdvManager.showInterstitialAdv(activity, "pre_pos", shown);
        assertTrue(shown.events.isEmpty());
        play();
        assertEquals(Collections.singletonList("load"), preload.events);
        // The preload listener only hears load; the show listener gets the whole flow, and the
        // cached ad is taken out once it has been shown.
        assertEquals(Arrays.asList("start", "load", "show", "close"), shown.events);
        assertNull(AdCacheManager.get().getCachedAd("pre_pos"));
    }

    @Test
    public void bannerIsDrawnInTheContainerWhichThenKeepsIt() {
        configure("banner_pos");
        AdContainer container = new AdContainer(activity);
        activity.setContentView(container);
        RecordingListener banner = new RecordingListener();
        AdvManager.showBanner("banner_pos", container, null, banner, new AdControlParams());
        // Runs only tasks already due, without moving the clock; the banner must reach show on
        // those, and no close is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "load", "show"), banner.events);
        assertEquals(1, container.getChildCount());
        // After the ad view is drawn, a further addView must leave the count at one, so the
        // container keeps the ad as its only child.
        container.addView(new android.view.View(activity));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void platformManagerIsBuiltOnceForItsAdType() {
        // Different slot ids but the same ad type must yield the very same manager object.
        assertSame(AdPlatformManagerFactory.get(AdRulesTest.plan(CSJ, "csj-a", 1, 1f, 5)),
                AdPlatformManagerFactory.get(AdRulesTest.plan(CSJ, "csj-b", 1, 1f, 5)));
    }

    /** A director of its own, as AdvManager makes one, with one CSJ plan of that slot id. */
    AdDirector director(String position, String tagid) {
        // Its own config rather than AdvManager.init, so the director sees only this one plan.
        CommonAdConfig config = new CommonAdConfig();
        config.init(Collections.singletonList(AdRulesTest.position(position, AdRulesTest.plan(CSJ, tagid, 1, 1f, 5))), new HashMap<>());
        return AdDirectorFactory.getAdDirector(position, AdDirectorFactory.USE_LOAD)
                .setAdStyle(ADStyle.INTERSTITIAL).setActivity(activity).setCommonAdConfig(config);
    }

    @Test
    public void loadWithoutListenerLeavesThePositionFree() {
        // A load with no listener; a second director for the same position must still load and
        // report to its own listener, so the first load must not keep the position taken.
        director("free_pos", "csj-free").loadAd();
        RecordingListener later = new RecordingListener();
        director("free_pos", "csj-free").setAdShowListener(later).loadAd();
        play();
        assertEquals(Collections.singletonList("load"), later.events);
    }

    @Test
    public void showQueuedOnTheLoadingDirectorRunsWhenItsLoadEnds() {
        RecordingListener cached = new RecordingListener();
        AdDirector loaded = director("same_pos", "csj-same").setAdShowListener(cached);
        loaded.loadAd();
        // showAd on the director that is still loading is queued; the listener hears that load
        // first, then the full show flow of start, load, show and close.
        loaded.showAd();
        play();
        assertEquals(Arrays.asList("load", "start", "load", "show", "close"), cached.events);

        RecordingListener failed = new RecordingListener();
        // An empty slot id makes the load fail; the queued show still runs afterwards and fails
        // too, hence error, start, error.
        AdDirector failing = director("fail_pos", "").setAdShowListener(failed);
        failing.loadAd();
        failing.showAd();
        play();
        assertEquals(Arrays.asList("error", "start", "error"), failed.events);
    }
}
