/*
 * Checks how CommonAdConfig picks a plan for one position under each poll mode, and how
 * AdLimitManager counts reward-video plays against per-position, per-platform, priority and daily
 * limits. Each test builds plans with plan(), wraps them in one position through config(), then
 * draws tag ids with next() until it gets null and reads the reason from getErr(). setUp clears
 * the ad config store and installs a new AdLimitManager singleton by reflection, so no count from
 * an earlier test carries over. setUp also puts AdvManager.pollAdType back to weight mode, which
 * the order and cpm tests depend on.
 */
package androidx.appcompat.widget.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.model.AdvConfigBean.CacheDataBean.AdvPositionBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;
import androidx.appcompat.widget.shadow.xmanager.CommonAdConfig;

import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.data.cache.CacheStores;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Plan choice (CommonAdConfig) and reward-video limits (AdLimitManager), without the app's
 * start-up, whose backend answers reset today's play record. Own sandbox (graphics mode), so that
 * answers still on their way to other test classes' apps can't reach these statics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdRulesTest {
    /**
     * Shared by config(), next() and the limits calls, so plays counted under it are the ones the
     * plan choice later sees.
     */
    static final String POS = "rules_pos";
    static final ADStyle RV = ADStyle.REWARD_VIDEO;

    /** A fresh limit manager with empty records, as after a first install. */
    static AdLimitManager freshLimits() throws Exception {
        // Clearing first means the new instance finds no saved records to load.
        CacheStores.AD_CONFIG_STORE.clear();
        return reloadLimits();
    }

    /** A new limit manager that reads the stored records again, as after a restart. */
    static AdLimitManager reloadLimits() throws Exception {
        // Swaps the private static sInstance for a new object, so get() then returns an instance
        // that reads the store afresh; any reference to the old instance, such as the limits
        // field, still points at the old one.
        Constructor<AdLimitManager> c = AdLimitManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field f = AdLimitManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, c.newInstance());
        return AdLimitManager.get();
    }

    /**
     * Weight drives weight mode, ecpm orders cpm mode, and limit caps plays per position; the
     * tests expect a limit of 0 not to count as reached.
     */
    static PlanBean plan(String adtype, String tagid, int weight, float ecpm, int limit) {
        PlanBean p = new PlanBean();
        p.setAdtype(adtype);
        p.setTagid(tagid);
        p.setWeight(weight);
        p.setEcpm(ecpm);
        p.setLimit(limit);
        return p;
    }

    /**
     * Switched on, with a mutable copy of the plans in the order given, which order mode follows.
     */
    static AdvPositionBean position(String pos, PlanBean... plans) {
        AdvPositionBean b = new AdvPositionBean();
        b.setPosition(pos);
        b.setOnoff(true);
        b.setPlan(new ArrayList<>(Arrays.asList(plans)));
        return b;
    }

    /**
     * Each call gives a new config that remembers which plans it has already handed out, starting
     * from none.
     */
    static CommonAdConfig config(PlanBean... plans) {
        CommonAdConfig c = new CommonAdConfig();
        List<AdvPositionBean> list = new ArrayList<>();
        list.add(position(POS, plans));
        c.init(list, new HashMap<>());
        return c;
    }

    /**
     * Null means no plan is left; getErr() on the same config then tells why.
     */
    static String next(CommonAdConfig c) {
        PlanBean p = c.nextAd(POS, RV);
        return p == null ? null : p.getTagid();
    }

    AdLimitManager limits;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        limits = freshLimits();
        // pollAdType is static and some tests change it, so it is set back before each test.
        AdvManager.pollAdType = AdvManager.POLL_AD_TYPE_WEIGHT;
    }

    @Test
    public void weightPicksOnlyWeightedPlansAndEachOnce() {
        // a1 has weight 0, so b1 is the only candidate; after it is handed out nothing is left and
        // the error is ERR_AD_ALL_POLLED, not a limit error.
        CommonAdConfig c = config(plan("a", "a1", 0, 0, 0), plan("b", "b1", 5, 0, 0));
        assertEquals("b1", next(c));
        assertNull(next(c));
        assertEquals(CommonAdConfig.ERR_AD_ALL_POLLED, c.getErr());
    }

    @Test
    public void orderGoesDownTheList() {
        // All weights are equal here, so the order a1, b1, c1 can come only from the list order.
        AdvManager.pollAdType = AdvManager.POLL_AD_TYPE_ORDER;
        CommonAdConfig c = config(plan("a", "a1", 1, 0, 0), plan("b", "b1", 1, 0, 0), plan("c", "c1", 1, 0, 0));
        assertEquals("a1", next(c));
        assertEquals("b1", next(c));
        assertEquals("c1", next(c));
    }

    @Test
    public void ecpmTakesHighestFirstAndSkipsPlansAtTheirPositionLimit() throws Exception {
        AdvManager.pollAdType = AdvManager.POLL_AD_TYPE_ORDER_CPM_LIMIT;
        PlanBean low = plan("a", "low", 1, 1f, 3);
        PlanBean high = plan("b", "high", 1, 9f, 1);
        // high (ecpm 9, limit 1) is played once before the config is built, so it is at its cap;
        // of the rest, mid (5) must come before low (1) even though low is first in the list.
        limits.increaseAdTimes(POS, high, RV);
        assertTrue(limits.isAdReachLimitByPos(POS, high, RV));
        CommonAdConfig c = config(low, plan("c", "mid", 1, 5f, 2), high);
        assertEquals("mid", next(c));
        assertEquals("low", next(c));
    }

    @Test
    public void planWithoutLimitStaysPlayableAfterOtherPlays() {
        PlanBean played = plan("a", "a1", 1, 1f, 5);
        limits.increaseAdTimes(POS, played, RV);
        // One play of a1 must not put another plan at the same position at its cap; b1's limit of
        // 0 is expected to mean no cap, not a cap of zero.
        assertFalse(limits.isAdReachLimitByPos(POS, plan("b", "b1", 1, 1f, 0), RV));
    }

    @Test
    public void dailyPlatformLimitSkipsPlatformAndExactTotalStillAllowsOne() throws Exception {
        // Daily caps per platform ad type: a and b may each be played once today, 2 in total.
        limits.setLimitJsonForEveryDay(new JSONObject("{\"a\":1,\"b\":1}"));
        limits.increaseAdTimes(POS, plan("a", "a1", 1, 0, 0), RV);
        assertTrue(limits.isAdReachLimit("a", RV));
        // The daily cap is counted for reward videos, so the same platform is still open for
        // banners.
        assertFalse(limits.isAdReachLimit("a", ADStyle.BANNER));
        // Equal weights, but a is at its cap, so weight mode gives b1.
        assertEquals("b1", next(config(plan("a", "a1", 5, 0, 0), plan("b", "b1", 5, 0, 0))));

        limits.increaseAdTimes(POS, plan("b", "b1", 1, 0, 0), RV);
        // Played now equals the summed caps (1 + 1 = 2), so every platform is at its cap and the
        // current limit model forbids showing.
        assertTrue(limits.isAdReachedLimitForAllPlat());
        assertFalse(limits.getCurrentAdLimitModel().canShow);
        // played == total: one more is tolerated, taken without limits
        assertTrue(limits.isAdReachedLimitForAllPlatButMistakeAllowed());
        // With the one extra play tolerated, a1 is handed out even though a is at its cap.
        assertEquals("a1", next(config(plan("a", "a1", 1, 0, 0))));
        limits.increaseAdTimes(POS, plan("a", "a1", 1, 0, 0), RV);
        // A third play makes played exceed the total (3 > 2), so the tolerance is gone and a new
        // config returns null with ERR_NO_AD_UNDER_LIMITATION.
        assertFalse(limits.isAdReachedLimitForAllPlatButMistakeAllowed());
        CommonAdConfig c = config(plan("a", "a1", 1, 0, 0));
        assertNull(next(c));
        assertEquals(CommonAdConfig.ERR_NO_AD_UNDER_LIMITATION, c.getErr());
    }

    @Test
    public void priorityPlatformWinsUntilItsQuotaIsPlayed() throws Exception {
        limits.setPriorityJsonForAll(new JSONObject("{\"b\":1}"));
        // A priority quota of one play for b makes b the platform to play first.
        assertEquals("b", limits.getPriorityAdToPlay(RV));
        // b1 wins despite weight 0 against a1's weight 9, so priority overrides weight.
        PlanBean picked = config(plan("a", "a1", 9, 0, 0), plan("b", "b1", 0, 0, 0)).nextAd(POS, RV);
        assertEquals("b1", picked.getTagid());
        // counted as a shown ad counts it, under the plan's own position
        limits.increaseAdTimes(picked.getPosition(), picked, RV);
        assertNull(limits.getPriorityAdToPlay(RV));
        // A new instance loads the play back from the store, so the count is persisted and not
        // only held in memory.
        assertEquals(1, reloadLimits().getTotalPlayToday());
    }

    @Test
    public void recordsOfAnotherDayAreDropped() throws Exception {
        // A record stamped with another day and a count for a, written under the limit manager's
        // key; the reloaded manager must report zero plays today.
        CacheStores.AD_CONFIG_STORE.put("KEY_AD_LIMIT", "{\"date\":\"2000-01-01\",\"a\":7}");
        assertEquals(0, reloadLimits().getTotalPlayToday());
    }
}
