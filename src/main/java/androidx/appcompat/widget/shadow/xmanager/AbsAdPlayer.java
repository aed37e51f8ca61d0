/*
 * Base class for ad players that load an ad ahead of time and show it later. loadAndCacheAd
 * records the plan, resets the cache time and stores the caller's listener before it calls the
 * subclass's doLoadAndCacheAd. Once markCacheLoaded stamps the time, isCacheValid compares the
 * ad's age with a lifetime chosen by style. showCachedAd swaps in the caller's listener and runs
 * doShowCachedAd. Events go out through adSDKListener, a wrapper that forwards to the stored
 * listener and calls destroy after a clean, close or error.
 */
package androidx.appcompat.widget.shadow.xmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.AdSDKListener;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.model.BannerEntity;
import androidx.appcompat.widget.shadow.view.AdContainer;

import com.blankj.utilcode.util.ActivityUtils;

public abstract class AbsAdPlayer implements IAdLoader {

    /**
     * Set by each loadAndCacheAd. showCachedAd reads it to tag its errors, so it stays null until
     * a load has run.
     */
    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean;
    /**
     * The listener from the latest load or show call. destroy clears it, and after that the
     * wrapper forwards nothing.
     */
    private AdSDKListener originAdSDKListener;
    /**
     * Events sent through this wrapper, rather than straight to the stored listener, also run
     * destroy after a clean, close or error.
     */
    public AdSDKListener adSDKListener = new ADPlayerSDKListener();

    /**
     * Both times come from SystemClock.elapsedRealtime, which keeps counting through deep sleep
     * and ignores wall-clock changes; -1 means not set yet.
     */
    private long cacheLoadedTime = -1;
    private long loadStartTime = -1;

    protected abstract void doShowCachedAd(Activity activityContext, AdContainer adContainer, @NonNull AdControlParams adControlParams);

    protected abstract void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, @NonNull AdControlParams adControlParams);

    @NonNull
    public abstract ADStyle getAdStyle();

    @NonNull
    protected abstract String getPlatTag();

    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean getPlanBean() {
        return planBean;
    }

    /**
     * Example: a splash ad lasts 3 * 3600 * 1000 = 10,800,000 ms (3 h), and every other style
     * lasts 45 * 60 * 1000 = 2,700,000 ms (45 min).
     */
    public long getCacheValidTime(){
        if (getAdStyle() == ADStyle.SPLASH) {
            return 3 * 3600 * 1000;
        }else {
            return 45 * 60 * 1000;
        }
    }

    /**
     * The notice goes through the wrapper, so the stored listener gets onAdCached with this
     * player. If no listener is stored, only the time is recorded.
     */
    public void markCacheLoaded() {
        cacheLoadedTime = SystemClock.elapsedRealtime();

        if (adSDKListener != null) {
            adSDKListener.onAdCached(this);
        }
    }

    /**
     * Forwards each callback to originAdSDKListener when one is set. onADClean, onADClose and
     * onErr forward first and then call destroy, so the listener hears the event before it is
     * dropped. Callbacks after that go nowhere until a new load or show stores a listener.
     */
    private class ADPlayerSDKListener implements AdSDKListener {

        @Override
        public void getBannerEntity(BannerEntity bannerEntity) {
            if (originAdSDKListener != null) {
                originAdSDKListener.getBannerEntity(bannerEntity);
            }
        }

        @Override
        public void onADClean() {
            if (originAdSDKListener != null) {
                originAdSDKListener.onADClean();
            }
            destroy();
        }

        @Override
        public void onADClick() {
            if (originAdSDKListener != null) {
                originAdSDKListener.onADClick();
            }
        }

        @Override
        public void onADClose() {
            if (originAdSDKListener != null) {
                originAdSDKListener.onADClose();
            }
            destroy();
        }

        @Override
        public void onADEnd() {
            if (originAdSDKListener != null) {
                originAdSDKListener.onADEnd();
            }
        }

        @Override
        public void onADShow() {
            if (originAdSDKListener != null) {
                originAdSDKListener.onADShow();
            }
        }

        @Override
        public void onAdCached(IAdLoader adLoader) {
            if (originAdSDKListener != null) {
                originAdSDKListener.onAdCached(adLoader);
            }
        }

        @Override
        public void onErr(int errCode, String errMsg, String platTag) {
            if (originAdSDKListener != null) {
                originAdSDKListener.onErr(errCode, errMsg, platTag);
            }
            destroy();
        }

        @Override
        public void onStart() {
            if (originAdSDKListener != null) {
                originAdSDKListener.onStart();
            }
        }

        @Override
        public void onUserReward() {
            if (originAdSDKListener != null) {
                originAdSDKListener.onUserReward();
            }
        }

        @Override
        public void showMillisUntilFinished(long l) {
            if (originAdSDKListener != null) {
                originAdSDKListener.showMillisUntilFinished(l);
            }
        }

    }

    @Override
    @CallSuper
    public void destroy() {
        originAdSDKListener = null;
    }

    /**
     * Before any load, loadStartTime is -1, so this returns elapsedRealtime() + 1 rather than a
     * real duration.
     */
    @Override
    public long getLoadTimeToNow() {
        return SystemClock.elapsedRealtime() - loadStartTime;
    }

    //缓存的时间间隔，单位MS
    public long getCachedTime() {
        // Example: cached at 1,000,000 and read at 1,600,000 gives 600,000 ms. Before
        // markCacheLoaded, or after a new load resets the time to -1, it returns -1, which
        // isCacheValid treats as invalid.
        return cacheLoadedTime > 0 ? (SystemClock.elapsedRealtime() - cacheLoadedTime) : -1;
    }


    @Override
    public boolean isCacheValid() {
        // Valid while 0 <= age < lifetime, so a show deferred until the load caches takes the ad in
        // the same millisecond. For example, a banner cached 50 min ago (3,000,000 ms) has expired.
        return getCachedTime() >= 0 && getCachedTime() < getCacheValidTime();
    }

    @Override
    public final void loadAndCacheAd(@NonNull Context appContextHolder, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, @NonNull AdControlParams adControlParams, @NonNull AdSDKListener adSDKListenerExternal) {
        if (adSDKListenerExternal == null) {
            throw new RuntimeException("必须要先设置AdSDKListener");
        }
        this.planBean = planBean;
        loadStartTime = SystemClock.elapsedRealtime();
        cacheLoadedTime = -1;
        originAdSDKListener = adSDKListenerExternal;

        try {
            doLoadAndCacheAd(appContextHolder, planBean, adControlParams);
        } catch (Exception e) {
            e.printStackTrace();
            // A throw from doLoadAndCacheAd is reported as ERROR_AD_LOAD_INIT_FAIL straight to the
            // caller's listener and tagged with the plan's adtype. It skips the wrapper, so
            // destroy does not run.
            adSDKListenerExternal.onErr(ADConstants.ERROR_AD_LOAD_INIT_FAIL, e.getMessage(), planBean.getAdtype());
        }
    }

    /**
     * Only the stored listener is replaced; the plan and cache time are left as they are, so
     * isCacheValid gives the same answer after a show.
     */
    @Override
    public final void showCachedAd(@Nullable final Activity activityContext, final AdContainer adContainer, @NonNull AdControlParams adControlParams, @NonNull AdSDKListener adSDKListenerExternal) {
        if (adSDKListenerExternal == null) {
            throw new RuntimeException("必须要先设置AdSDKListener");
        }
        originAdSDKListener = adSDKListenerExternal;

        try {
            doShowCachedAd(activityContext, adContainer, adControlParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Same handling as on load, but with ERROR_AD_SHOW_ERROR and the adtype of the plan
            // stored by the last load.
            adSDKListenerExternal.onErr(ADConstants.ERROR_AD_SHOW_ERROR, e.getMessage(), planBean.getAdtype());
        }
    }

    /**
     * The base class has no ad info and returns null, so callers must handle null unless a
     * subclass overrides this.
     */
    @Override
    public AdInfoBean getAdInfoBean() {
        return null;
    }

    /**
     * The runnable runs only while the UI is valid. Otherwise ERROR_UI_FINISHED goes through the
     * wrapper, so the listener hears it and destroy follows.
     */
    @SuppressLint("NewApi")
    protected void showIfUIValid(final Activity activityContext, final AdContainer adContainer, @NonNull Runnable runnable) {
        if (isUIStillValid(activityContext, adContainer)) {
            runnable.run();
        } else {
            if (adSDKListener != null) {
                adSDKListener.onErr(ADConstants.ERROR_UI_FINISHED, "", getPlatTag());
            }
        }
    }

    public boolean isUIStillValid(final Activity activityContext, final AdContainer adContainer) {
        // A null activity or container is skipped, so with both null the result is true. Example:
        // a live activity with a detached container gives false.
        boolean valid = true;
        if (activityContext != null) {
            valid = ActivityUtils.isActivityAlive(activityContext);
        }
        if (adContainer != null) {
            valid &= adContainer.isAttachedToWindow();
        }
        return valid;
    }

    protected Activity getActivityForContext(Context appContext, boolean forceMain) {
        // getActivityByContext looks for an Activity behind the given context. With forceMain, the
        // top activity is the fallback, and the result can still be null.
        Activity activity = ActivityUtils.getActivityByContext(appContext);
        if (activity == null && forceMain) {
            activity = ActivityUtils.getTopActivity();
        }
        return activity;
    }

}
