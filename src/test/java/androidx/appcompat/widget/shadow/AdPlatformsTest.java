/*
 * Runs each ad platform's loaders through AdvManager under Robolectric. show sets up a single
 * position holding one plan of the given platform, calls the AdvManager entry point for the style,
 * advances the shadow clock 10 s and returns the events the listener saw. assertShows holds the
 * expected event list for each style. Further tests cover a splash countdown, a native banner
 * loaded twice, and fallback from a failing plan. Two server-served platforms are checked against
 * StubServer's hits, with waitFor pumping the main looper in real time.
 */
package androidx.appcompat.widget.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.shadow.gsyvideo.AdVideoPlayActivity;
import androidx.appcompat.widget.shadow.interfaces.AdSDKListener;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.web.AdWebActivity;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;
import androidx.appcompat.widget.shadow.xmanager.platform.ylhad.YlhNativeBannerAd;

import com.lanrorex.adlib.R;
import com.lanrorex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each ad platform through AdvManager: a plan of that platform, a show of each style it serves. */
@RunWith(RobolectricTestRunner.class)
public class AdPlatformsTest {
    /**
     * Recreated for each test: setUp builds a new activity whose content is a 300 px tall
     * AdContainer, used by the splash and banner shows.
     */
    private Activity activity;
    private AdContainer container;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        container = new AdContainer(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
    }

    private List<String> show(String adtype, String tagid, ADStyle style) {
        // Platform and style joined by an underscore, so each pairing gets its own position name.
        String pos = adtype + "_" + style;
        // AdvManager.init receives a list holding only this position, which holds only this one
        // plan.
        AdvManager.init(Collections.singletonList(AdRulesTest.position(pos, AdRulesTest.plan(adtype, tagid, 1, 0, 100))));
        RecordingListener l = new RecordingListener();
        // Every style except MIN_BANNER has its own case; the default branch sends MIN_BANNER and
        // any other style to showMinBanner.
        switch (style) {
            case REWARD_VIDEO: AdvManager.showRewardVideo(pos, l); break;
            case FULL_SCREEN_VIDEO: AdvManager.showFullScreenVideo(pos, activity, l); break;
            case INTERSTITIAL: AdvManager.showInterstitialAdv(activity, pos, l); break;
            case NEW_INTERSTITIAL: AdvManager.showNewInterstitialAdv(activity, pos, l); break;
            case SPLASH: AdvManager.showSplashAdv(pos, container, null, new AdControlParams(), l); break;
            case BANNER: AdvManager.showBanner(pos, container, null, l, new AdControlParams()); break;
            default: AdvManager.showMinBanner(pos, container, null, new AdControlParams(), l); break;
        }
        // Advances the main looper 10 s so timed steps run before the events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return l.events;
    }

    /** Reward styles see load, show, reward, close; banners stay up; the others close. */
    private void assertShows(String adtype, String tagid, ADStyle... styles) {
        for (ADStyle s : styles) {
            // Every list begins with start; e.g. BANNER expects start, load and show, with no
            // close.
            List<String> expected = s == ADStyle.REWARD_VIDEO ? Arrays.asList("start", "load", "show", "reward", "close")
                    : s == ADStyle.BANNER || s == ADStyle.MIN_BANNER ? Arrays.asList("start", "load", "show")
                    : Arrays.asList("start", "load", "show", "close");
            // The message names the platform and style, so a failure shows which pairing broke.
            assertEquals(adtype + " " + s, expected, show(adtype, tagid, s));
        }
    }

    /** Runs the main looper in real time until the condition holds (work on other threads, the server). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; after that the loop stops without failing, and
        // the caller's assertions decide.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void csj() {
        assertShows("toutiaosdk-sdk", "887001", ADStyle.REWARD_VIDEO, ADStyle.FULL_SCREEN_VIDEO, ADStyle.NEW_INTERSTITIAL,
                ADStyle.INTERSTITIAL, ADStyle.SPLASH, ADStyle.BANNER, ADStyle.MIN_BANNER);
    }

    @Test
    public void gdt() {
        assertShows("gdtsdk-sdk", "9001", ADStyle.REWARD_VIDEO, ADStyle.INTERSTITIAL, ADStyle.SPLASH, ADStyle.BANNER, ADStyle.MIN_BANNER);
    }

    @Test
    public void ks() {
        assertShows("kssdk-sdk", "5001", ADStyle.REWARD_VIDEO, ADStyle.INTERSTITIAL, ADStyle.SPLASH);
    }

    @Test
    public void topon() {
        assertShows("topon-sdk", "b001", ADStyle.REWARD_VIDEO, ADStyle.FULL_SCREEN_VIDEO, ADStyle.INTERSTITIAL,
                ADStyle.NEW_INTERSTITIAL, ADStyle.SPLASH, ADStyle.BANNER);
    }

    @Test
    public void baidu() {
        assertShows("baidu-sdk", "7001", ADStyle.REWARD_VIDEO);
    }

    @Test
    public void csjSplashTimeOverEndsItsCountdown() {
        // Same platform and tag id as in csj, on a position of its own.
        AdvManager.init(Collections.singletonList(AdRulesTest.position("csj_splash", AdRulesTest.plan("toutiaosdk-sdk", "887001", 1, 0, 100))));
        // the caller hides the splash once it closes, as a start screen does
        RecordingListener l = new RecordingListener() {
            @Override
            public void onADClose() {
                super.onADClose();
                container.setVisibility(View.GONE);
            }
        };
        AdvManager.showSplashAdv("csj_splash", container, null, new AdControlParams(), l);
        // Ten seconds of looper time let the splash run through to its close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("start", "load", "show", "close"), l.events);
        // getNextScheduledTaskTime is zero only when no main-looper task is pending, so the splash
        // countdown must have stopped after the close.
        assertEquals("nothing left to run", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void gdtNativeBannerLoadsAgainBeforeAnyShow() {
        // Loaded directly rather than through AdvManager, twice on the same instance.
        YlhNativeBannerAd banner = new YlhNativeBannerAd();
        List<String> events = new ArrayList<>();
        AdSDKListener l = new AdSDKListener() {
            @Override
            public void onAdCached(IAdLoader loader) {
                events.add("cached");
            }

            @Override
            public void onErr(int code, String msg, String platTag) {
                events.add("error " + code);
            }
        };
        for (int i = 0; i < 2; i++) {
            banner.loadAndCacheAd(activity, AdRulesTest.plan("gdtsdk-sdk", "9001", 1, 0, 100), new AdControlParams(), l);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both loads must reach onAdCached; any failure would appear as "error" followed by its
        // code.
        assertEquals(Arrays.asList("cached", "cached"), events);
    }

    @Test
    public void failingPlatformFallsThroughToTheNextPlan() {
        // the empty placement id fails at the SDK; the weight makes that plan the first pick
        AdvManager.init(Collections.singletonList(AdRulesTest.position("fall",
                AdRulesTest.plan("topon-sdk", "", 1_000_000_000, 0, 100), AdRulesTest.plan("baidu-sdk", "7001", 1, 0, 100))));
        RecordingListener l = new RecordingListener();
        AdvManager.showRewardVideo("fall", l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The listener's final plan is the baidu one, and its single event list shows the fallback
        // as one normal reward show.
        assertEquals("baidu-sdk", l.getPlanBean().getAdtype());
        assertEquals(Arrays.asList("start", "load", "show", "reward", "close"), l.events);
    }

    @Test
    public void lequBannerFromTheServerOpensItsLandingPage() throws Exception {
        StubServer.start();
        StubServer.reset();
        AdvManager.init(Collections.singletonList(AdRulesTest.position("lequ", AdRulesTest.plan("zdzj", "lq-1", 1, 0, 100))));
        RecordingListener l = new RecordingListener();
        AdvManager.showBanner("lequ", container, null, l, new AdControlParams());
        // Waits in real time until the listener has seen a show.
        waitFor(() -> l.events.contains("show"));
        assertTrue(StubServer.hits().contains("POST /advertising/material"));
        // The banner must be an ImageView as the container's first child; clicking the container
        // then counts as the ad click.
        assertTrue(container.getChildAt(0) instanceof ImageView);
        container.performClick();
        assertEquals(Arrays.asList("start", "load", "show", "click"), l.events);
        Intent landing = AdPagesTest.nextStarted();
        assertEquals(AdWebActivity.class.getName(), landing.getComponent().getClassName());
        // The landing page opens with the server base, then landing/lequ/ and the tag id followed
        // by -0.
        assertEquals(StubServer.BASE + "landing/lequ/lq-1-0", landing.getStringExtra(AdWebActivity.PARAM_URL));
    }

    @Test
    public void aiwaliRewardVideoPlaysFromTheServerAndTracksEachStep() throws Exception {
        StubServer.start();
        StubServer.reset();
        // Sets the JSON the server holds under aiwali for this test.
        StubServer.set("aiwali", "{\"title\": \"Ocean\", \"desc\": \"Match\", \"duration\": 15, \"color\": \"e91e63\","
                + " \"interaction_type\": 1, \"click_position\": 1, \"package_name\": \"com.example.ocean\"}");
        AdvManager.init(Collections.singletonList(AdRulesTest.position("aiwali", AdRulesTest.plan("aiwali-sdk", "aw-1", 1, 0, 100))));
        RecordingListener l = new RecordingListener();
        AdvManager.showRewardVideo("aiwali", l);
        Application app = RuntimeEnvironment.getApplication();
        // Waits until an activity start has been recorded, then builds the video page from that
        // Intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AdVideoPlayActivity page = Robolectric.buildActivity(AdVideoPlayActivity.class, AdPagesTest.nextStarted()).setup().get();
        // Twenty seconds of looper time before tv_goto is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        page.findViewById(R.id.tv_goto).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The tv_goto click opens the landing page for aiwali, ending in aw-1-1.
        assertEquals(StubServer.BASE + "landing/aiwali/aw-1-1", AdPagesTest.nextStarted().getStringExtra(AdWebActivity.PARAM_URL));
        page.findViewById(R.id.icon_close_video).performClick();
        // The close is tracked by a request to the server, so the test waits until some hit
        // contains event=CLOSE.
        waitFor(() -> StubServer.hits().stream().anyMatch(h -> h.contains("event=CLOSE")));
        assertEquals(Arrays.asList("start", "load", "show", "reward", "click", "close"), l.events);
        // each step tracked once; steps at the same moment are sent side by side, in no fixed order
        List<String> tracked = new ArrayList<>();
        for (String h : StubServer.hits()) {
            // Keeps only the event name from each tracking GET, e.g. a hit containing
            // "event=CLICK" gives "CLICK".
            if (h.startsWith("GET /aiwali/track")) tracked.add(h.replaceAll(".*event=(\\w+).*", "$1"));
        }
        // Sorting makes the check order-free; five distinct names with no repeats mean each step
        // was sent exactly once.
        Collections.sort(tracked);
        assertEquals(Arrays.asList("CLICK", "CLOSE", "IMPRESSION", "VIDEO_AD_END", "VIDEO_AD_START"), tracked);
    }
}
