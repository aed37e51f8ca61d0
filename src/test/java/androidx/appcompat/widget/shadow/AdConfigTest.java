/*
 * Checks the ad config path end to end under Robolectric against the local StubServer. The test
 * starts a polling worker and pumps the main looper in real time until the polling event reports
 * success. It then checks that the interval and the config response were cached. Finally it asks
 * AdvManager for a new-style interstitial and records which plan reached the listener first.
 */
package androidx.appcompat.widget.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.widget.shadow.api.AdvApiUrl;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean;
import androidx.appcompat.widget.shadow.polling.AbstractPollingWorker;
import androidx.appcompat.widget.shadow.polling.AdvPollingConfigWorker;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.api.ApiCache;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad config: polled from the server stand-in, cached, and used for the next show. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void polledConfigIsCachedIntervalKeptAndPlansServed() throws Exception {
        StubServer.start();
        boolean[] polled = {false};
        // Any true value from the polling event latches the flag; a one-element array lets the
        // lambda write it.
        LiveEventBus.get(AbstractPollingWorker.AD_POLLING_EVENT, Boolean.class).observeForever(ok -> polled[0] |= ok);
        // setAccessible lets the test build its own worker whatever the constructor's access is.
        Constructor<AdvPollingConfigWorker> c = AdvPollingConfigWorker.class.getDeclaredConstructor();
        c.setAccessible(true);
        c.newInstance().pollStart(); // a worker as at a first start: requests after 1 s
        // Up to 150 rounds of 100 ms, about 15 s, covering the worker's 1 s delay plus the
        // request; each round runs the main-looper tasks posted in the meantime.
        for (int i = 0; i < 150 && !polled[0]; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if no successful poll was reported within those 15 s.
        assertTrue(polled[0]);
        // The interval is expected to be stored under adv_polling_interval as 600, with 0 meaning
        // nothing was stored.
        assertEquals(600, CacheStores.AD_INFO_STORE.getLong("adv_polling_interval", 0));
        // The cached response is looked up by the config URL and read back with the same generic
        // type it was saved with.
        ApiResponse<AdvConfigBean> cached = ApiCache.getInstance().get(AdvApiUrl.sAdvConfig,
                new TypeToken<ApiResponse<AdvConfigBean>>() {
                }.getType());
        // The cached config must hold four ad positions.
        assertEquals(4, cached.getData().getCacheData().getAdv_position().size());

        List<String> tried = new ArrayList<>();
        // Keeps the base recording and, in addition, lists the tag id of each non-null plan in the
        // order AdvManager hands it over.
        RecordingListener l = new RecordingListener() {
            @Override
            public void setPlanBean(PlanBean planBean) {
                super.setPlanBean(planBean);
                if (planBean != null) tried.add(planBean.getTagid());
            }
        };
        AdvManager.showNewInterstitialAdv(Robolectric.setupActivity(Activity.class), "x1x2x300000011", l);
        // Runs the tasks the show posted to the main looper before the tried list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first tried plan is checked, and any of these three tag ids passes, so the
        // check holds whichever plan the selection picks first.
        assertTrue(Arrays.asList("9000000011", "b0000000011", "887000011").contains(tried.get(0)));
    }
}
