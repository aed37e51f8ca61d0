/*
 * Drives one ad request for a position. Callers configure it through the chained setters, then
 * call loadAd to preload into AdCacheManager or showAd to display a cached ad or walk the plans
 * returned by CommonAdConfig.nextAd. Each plan goes to the platform manager from
 * AdPlatformManagerFactory, and error callbacks re-enter doLoadAd or doShow to try the next plan
 * until one works or nextAd returns null. Two static maps keyed by position are shared by all
 * directors: a loading mark held during preloads, and one deferred showAd per position, replayed
 * when that load caches or fails. Both entry points move onto the main thread first.
 */
package androidx.appcompat.widget.shadow.xmanager;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.interfaces.AdSDKWrappedShowListener;
import androidx.appcompat.widget.shadow.interfaces.AdShowListener;
import androidx.appcompat.widget.shadow.interfaces.AdShowWrappedListener;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.adlib.R;
import com.lanrorex.basebiz.utils.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdDirector {
    public static final String TAG = "ADDirector";
    /**
     * Required: checkPosition throws while it is still null.
     */
    ADStyle adStyle;
    /**
     * Built by setAdShowListener and cleared by reset; doLoadAd and doShow return early while it
     * is null.
     */
    AdShowWrappedListener adShowWrappedListener;
    private AdShowListener adShowListener;
    CommonAdConfig commonAdConfig;
    Activity activity = null;
    /**
     * Empty until set; checkPosition replaces an empty value with the style name.
     */
    String position = "";
    AdContainer adContainer;
    public AdControlParams adControlParams;
    View close;
    View skipContainer;
    boolean firstLoad = true;

    /**
     * Positions with a preload in flight, added by doLoadAd and removed only in
     * resumePendingLoadRequest, which runs after a load caches or ends in onLoadADError.
     */
    private static Set<String> sLoadingPositions = new HashSet<>();
    /**
     * Holds one deferred show per position; a later put replaces the earlier runnable, so only the
     * latest showAd survives.
     */
    private static Map<String, Runnable> sPendingLoadRequests = new HashMap<>();

    private static synchronized boolean isPositionLoading(String position) {
        return sLoadingPositions.contains(position);
    }

    /**
     * The mark is removed before the runnable runs, so the replayed showAd finds the position free
     * and proceeds instead of deferring itself again.
     */
    private void resumePendingLoadRequest() {
        sLoadingPositions.remove(position);
        Runnable pendingRequest = sPendingLoadRequests.remove(position);
        if (pendingRequest != null) {
            pendingRequest.run();
        }
    }

    /**
     * 加载广告
     */
    private void doLoadAd() {
        // Returns before the loading mark is set, so a director without a listener never blocks
        // the position.
        if (adShowWrappedListener == null) {
            return;
        }
        // Added again on every retry; the set keeps a single entry.
        sLoadingPositions.add(position);
        if (commonAdConfig != null) {
            // A repeat call gives the next plan for this position and style, or null when none is
            // left; getErr then tells whether the limit caused it, which picks the limit log code.
            AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean nextPlanBean = commonAdConfig.
                    nextAd(position, adStyle);
            if (nextPlanBean == null) {
                onLoadADError(false, commonAdConfig.getErr() == CommonAdConfig.ERR_NO_AD_UNDER_LIMITATION);
                return;
            }
            adShowWrappedListener.setPlanBean(nextPlanBean);
            // A type with no manager ends the load through onLoadADError at the bottom without
            // trying further plans, whereas doShow moves on to the next plan.
            AbsAdPlatformManager absAdPlatformManager = AdPlatformManagerFactory.get(nextPlanBean);
            if (absAdPlatformManager != null) {
                LogUtils.d(TAG, String.format("加载栏目=%1$s,广告类型:%2$s,广告位id=%3$s," +
                                "平台=%4$s",
                        position,
                        adStyle.toString(),
                        nextPlanBean.getTagid(),
                        nextPlanBean.getAdtype()));
                absAdPlatformManager.loadAd(adStyle, nextPlanBean, this,
                        new AdSDKWrappedShowListener(adStyle, nextPlanBean, adShowWrappedListener) {
                            @Override
                            public void onAdCached(IAdLoader nativeAd) {
                                super.onAdCached(nativeAd);
                                LogUtils.d(TAG, String.format("加载到缓存，栏目=%1$s,广告类型:%2$s,广告位id=%3$s," +
                                                "平台=%4$s",
                                        position,
                                        adStyle.toString(),
                                        nextPlanBean.getTagid(),
                                        nextPlanBean.getAdtype()));
                                // The entry is saved and the platform recorded before the position
                                // is released, so a replayed show finds the cache. reset runs
                                // before that release so that, when the deferred show belongs to
                                // this director, it cannot clear the listener and views the replay
                                // installs.
                                saveCacheForLoad(nextPlanBean, nativeAd);
                                CommonAdConfig.appendAdPlatform(adStyle, nextPlanBean.getAdtype());
                                reset();
                                resumePendingLoadRequest();
                            }

                            @Override
                            public void onErr(int errCode, String errMsg, String adTag) {
                                super.onErr(errCode, errMsg, adTag);
                                // Starts the next plan; the mark and any queued showAd stay until
                                // that load caches, or nextAd returns null and onLoadADError runs.
                                doLoadAd();
                            }
                        });
                return;
            }
        }
        // Reached when there is no config or when the plan's type has no manager.
        onLoadADError(false, false);

    }



    /**
     * Attaches this director's config to the entry and stores it under the current position,
     * replacing any earlier entry; doShow also uses it when a show aborts to cache.
     */
    public void saveCacheForLoad(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean backupPlanBean, IAdLoader nativeAd) {
        AdCache adCache = new AdCache(nativeAd, backupPlanBean);

        adCache.setCommonAdConfig(commonAdConfig);
        AdCacheManager.get().saveCache(position, adCache);
    }



    public AdDirector setAdControlParams(AdControlParams adControlParams) {
        this.adControlParams = adControlParams;
        return this;
    }



    /**
     * Only VIP mode returns true, after showOnVip. In review mode the ad is hidden or reported to
     * the listener, yet the result stays false and the caller goes on.
     */
    private boolean shouldInterceptAD() {
        boolean finish = false;
        if (AdvManager.isVipMode()) {
            finish = true;
            if (adShowWrappedListener != null) {
                adShowWrappedListener.showOnVip();
            }
        } else if (AdvManager.reviewMode) {//审核模式
            // With hideSplashAndBanner, every style hides the container and gets showOnError.
            // Without it, styles other than banner and splash get showOnCloudControl, and banner
            // or splash only hide the container.
            if (AdvManager.hideSplashAndBanner || (adStyle != ADStyle.BANNER && adStyle != ADStyle.SPLASH)) {
                if (AdvManager.hideSplashAndBanner) {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                    if (adShowWrappedListener != null) {
                        adShowWrappedListener.showOnError();
                    }
                } else {
                    if (adShowWrappedListener != null) {
                        adShowWrappedListener.showOnCloudControl();
                    }
                }
            } else {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        }
        return finish;
    }

    public void loadAd() {
        // Off the main thread the call is re-posted to it and this call ends, so the shared
        // loading state is only read on the main thread.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread(() -> loadAd());
            return;
        }
        // If a preload is already running for this position, the call returns with no callback.
        if (sLoadingPositions.contains(position)) {
            return;
        }


        // Runs before the cache lookup, so an empty position is looked up under the style name.
        checkPosition();
        if (shouldInterceptAD()) {
            return;
        }
        // A cached entry is reported through onAdLoad and left in the cache for showAd to take; no
        // platform call is made.
        AdCache adCache = AdCacheManager.get().getCachedAd(position);
        if (adCache != null) {
            AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean backupPlanBean = adCache.getPlanBean();
            LogUtils.d(TAG, String.format("已经预载过栏目=%1$s,广告类型:%2$s",
                    position,
                    adStyle.toString(),
                    backupPlanBean.getTagid(),
                    backupPlanBean.getAdtype()));
            adShowWrappedListener.setPlanBean(backupPlanBean);
            adShowWrappedListener.onAdLoad();
        } else {


            // Counted once per loadAd, before the first plan; retries inside doLoadAd do not count
            // again.
            AdLimitManager.get().increaseCurrentAdCount(adStyle);
            doLoadAd();

        }
    }




    /**
     * adStyle is required. An empty position falls back to the style name, so such directors
     * share that name's cache entry and loading mark. A missing config is only
     * logged. Close and skip views are copied into the params on every call.
     */
    public void checkPosition() {
        if (adStyle == null) {
            throw new RuntimeException("必须设置广告样式");
        }
        if (ObjectUtils.isEmpty(this.position)) {
            this.position = adStyle.toString();
        }
        if (ObjectUtils.isEmpty(this.commonAdConfig)) {
            LogUtils.e(TAG, "要先设置广告配置");
        }
        if (this.adControlParams == null) {
            this.adControlParams = new AdControlParams();
        }
        this.adControlParams.setCloseView(this.close);
        adControlParams.setSkipContainer(skipContainer);
    }



    /**
     * Called from the onADShow of the wrapped listener built in setAdShowListener.
     */
    private void lockViews() {
        if (this.adContainer != null) {
            adContainer.lockView();
        }
    }

    /**
     * unLockViews runs on every attempt, including each retry after an error.
     */
    public void doShow() {
        unLockViews();
        if (adShowWrappedListener == null) {
            return;
        }
        // Each call asks nextAd again. Example: with plans A and B, A fails, continueShowAd calls
        // doShow and B is tried; if B fails too, nextAd returns null and the limit branch or the
        // final onLoadADError runs.
        if (commonAdConfig != null) {
            AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean finalPlanBean = commonAdConfig.
                    nextAd(
                            position, adStyle);

            if (finalPlanBean != null) {
                adShowWrappedListener.setPlanBean(finalPlanBean);

                AbsAdPlatformManager absAdPlatformManager = AdPlatformManagerFactory.get(finalPlanBean);
                // Without a manager for this plan's type, continueShowAd tries the next plan
                // instead of failing.
                if (absAdPlatformManager != null) {
                    String posTip = String.format("show栏目=%1$s,广告类型:%2$s,广告位id=%3$s," +
                                    "平台=%4$s",
                            position,
                            adStyle.toString(),
                            finalPlanBean.getTagid(),
                            finalPlanBean.getAdtype());
                    LogUtils.d(TAG, posTip);
                    // Only splash logs a load event at this point.
                    if (adStyle == ADStyle.SPLASH) {
                        AdvLogger.sendAdvLog(finalPlanBean, AdvLogger.LOG_ADV_TYPE_KP, AdvLogger.LOG_ADV_EVENT_LOAD,
                                AdvLogger.ERROR_OK);
                    }
                    absAdPlatformManager.showAd(adStyle, finalPlanBean, this,
                            new AdSDKWrappedShowListener(adStyle, finalPlanBean, adShowWrappedListener) {
                                @Override
                                public void onADShow() {
                                    super.onADShow();
                                    if (AdvManager.isShowAdPositionTip) {
                                        Toast.makeText(Utils.getApp(),
                                                posTip, Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onAdCached(IAdLoader nativeAd) {
                                    super.onAdCached(nativeAd);
                                    CommonAdConfig.appendAdPlatform(adStyle, finalPlanBean.getAdtype());
                                    // A splash that has cached starts an 8000 ms timeout for the
                                    // display step.
                                    if (adStyle == ADStyle.SPLASH) {
                                        adShowWrappedListener.startTimeOut(8000);
                                    }
                                }

                                @Override
                                public void onErr(int errCode, String errMsg, String adTag) {
                                    super.onErr(errCode, errMsg, adTag);
                                    continueShowAd();

                                }

                                // The loaded ad is stored under this position through
                                // saveCacheForLoad; super is not called here.
                                @Override
                                public void onAbortForCache(IAdLoader nativeAd, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean finalPlanBean) {
                                    saveCacheForLoad(finalPlanBean, nativeAd);
                                }
                            });
                    return;
                }

                continueShowAd();
                return;

            } else {
                // At the limit the listener first gets onADReachLimit, and then the failure is
                // reported without a tip.
                if (commonAdConfig.getErr() == CommonAdConfig.ERR_NO_AD_UNDER_LIMITATION) {//达到限制
                    adShowWrappedListener.onADReachLimit();
                    onLoadADError(false, true);
                    return;
                }
            }

        }
        // Reached with no config, or when nextAd returns null for a reason other than the limit;
        // video styles then show the retry tip.
        onLoadADError(true, false);


    }

    /**
     * Checks the config's error before retrying: at the limit it fails with a tip, otherwise
     * doShow asks for the next plan.
     */
    private void continueShowAd() {
        LogUtils.e(TAG, "广告 continueShowAd");
        if (commonAdConfig.getErr() == CommonAdConfig.ERR_NO_AD_UNDER_LIMITATION) {//达到限制
            onLoadADError(true, true);
        } else {
            doShow();
        }
    }

    /**
     * 显示广告
     */
    public void showAd() {
        // Like loadAd, it re-posts itself to the main thread and returns.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread(() -> showAd());
            return;
        }

        // A show during a load is deferred, and only the latest one per position is kept. It runs
        // when that load caches or fails, with the listener and views of this call, since reset()
        // clears them when the load was this director's own.
        if (isPositionLoading(position)) {
            AdShowListener showListener = adShowListener;
            Activity showActivity = activity;
            AdControlParams showParams = adControlParams;
            AdContainer showContainer = adContainer;
            sPendingLoadRequests.put(position, () -> setAdShowListener(showListener).setActivity(showActivity)
                    .setAdControlParams(showParams).setAdContainer(showContainer).showAd());
            return;
        }

        // checkPosition, unLockViews and the intercept check run only once the show is not
        // deferred.
        checkPosition();
        unLockViews();
        if (shouldInterceptAD()) {
            return;
        }
        // onStart is reported before the cache lookup; splash and reward video also start a
        // timeout of SPLASH_TIMEOUT or VIDEO_TIMEOUT.
        adShowWrappedListener.onStart();
        if (adStyle == ADStyle.SPLASH || adStyle == ADStyle.REWARD_VIDEO) {//开屏和激励视频广告增加超时机制
            long waitingTime = adStyle == ADStyle.SPLASH ? ADConstants.SPLASH_TIMEOUT : ADConstants.VIDEO_TIMEOUT;
            adShowWrappedListener.startTimeOut(waitingTime);
        }
        // The entry is removed even if it turns out invalid or has no plan. In that case the show
        // falls through to doShow like a cache miss, and the count is increased.
        AdCache adCache = AdCacheManager.get().getAndRemove(position);
        if (adCache != null && adCache.getPlanBean() != null && adCache.isValid()) {
            AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean finalPlanBean = adCache.getPlanBean();
            adShowWrappedListener.setPlanBean(finalPlanBean);
            AbsAdPlatformManager absAdPlatformManager = AdPlatformManagerFactory.get(finalPlanBean);
            if (absAdPlatformManager != null) {
                String posTip = String.format("show缓存栏目=%1$s,广告类型:%2$s,广告位id=%3$s," +
                                "平台=%4$s",
                        position,
                        adStyle.toString(),
                        finalPlanBean.getTagid(),
                        finalPlanBean.getAdtype());
                LogUtils.i(TAG, posTip);
                AdSDKWrappedShowListener adSDKWrappedShowListener = new AdSDKWrappedShowListener(adStyle, finalPlanBean, adShowWrappedListener) {

                    @Override
                    public void onADShow() {
                        super.onADShow();
                        if (AdvManager.isShowAdPositionTip) {
                            Toast.makeText(Utils.getApp(),
                                    posTip, Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onErr(int errCode, String errMsg, String adTag) {
                        super.onErr(errCode, errMsg, adTag);
                        // An error from the cached ad falls back to the config's plans through
                        // doShow, without increasing the count again.
                        doShow();
                    }
                };

                // onAdLoad is reported before showCachedAd, because the ad is already loaded.
                adShowWrappedListener.onAdLoad();
                absAdPlatformManager.showCachedAd(adStyle, finalPlanBean, this, adCache,
                        adSDKWrappedShowListener);
            } else {
                // A cached plan whose type has no manager fails at once, with the tip for video
                // styles.
                onLoadADError(true, false);
            }
        } else {
            AdLimitManager.get().increaseCurrentAdCount(adStyle);
            doShow();

        }

    }

    /**
     * The wrapper is given the position current at this call, and an empty one is not yet replaced
     * by the style name, so set the position first. Calling this again replaces the previous
     * wrapper.
     */
    public AdDirector setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
        adShowWrappedListener = new AdShowWrappedListener(adShowListener, position) {
            @Override
            public void onADShow() {
                super.onADShow();
                lockViews();
            }
        };
        return this;
    }

    public AdDirector setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Keeps the result of clone() rather than the passed object; a null argument throws
     * NullPointerException.
     */
    public AdDirector setCommonAdConfig(CommonAdConfig commonAdConfig) {
        this.commonAdConfig = commonAdConfig.clone();
        return this;
    }

    public AdDirector setAdStyle(ADStyle adStyle) {
        this.adStyle = adStyle;
        return this;
    }

    public AdDirector setPosition(String position) {
        this.position = position;
        return this;
    }

    /**
     * Clears only per-request state, so style, position, config, close and skip views remain and
     * the director can be reused after a new listener is set. With the listener gone, a later
     * doLoadAd or doShow returns early.
     */
    private void reset() {
        this.adShowWrappedListener = null;
        this.adShowListener = null;
        this.activity = null;
        this.adControlParams = null;
        this.adContainer = null;
    }

    public ADStyle getAdStyle() {
        return adStyle;
    }

    public Activity getActivity() {
        return activity;
    }

    public AdContainer getAdContainer() {
        return adContainer;
    }

    public CommonAdConfig getCommonAdConfig() {
        return commonAdConfig;
    }

    public AdDirector setAdContainer(AdContainer adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    /**
     * Reports and resets, then frees the position and runs any deferred show. The log code is
     * -1100021 at the limit and -1100013 otherwise.
     */
    public void onLoadADError(boolean showTip, boolean reachLimit) {
        LogUtils.e(TAG, "广告 onLoadADError---position--" + position);
        if (!reachLimit) {
            AdvLogger.sendAdvLog(AdvLogger.LOG_ADV_PLAT_ALL, position, AdvLogger.getLogStartType(adStyle), AdvLogger.LOG_ADV_EVENT_ALL_FAIL, ADConstants.ERROR_AD_LOAD_INIT_FAIL_ALL, position);
        } else {
            AdvLogger.sendAdvLog(AdvLogger.LOG_ADV_PLAT_ALL, position, AdvLogger.getLogStartType(adStyle), AdvLogger.LOG_ADV_EVENT_ALL_FAIL, ADConstants.ERROR_AD_LOAD_REACH_LIMIT, position);
        }
        // Without a listener nothing is reported, but reset and the release of the position still
        // run.
        if (adShowWrappedListener != null) {
            adShowWrappedListener.setPlanBean(null);
            // Every style gets showOnError; only reward and full-screen video can add the tip
            // toast, and only when showTip is set.
            if (adStyle == ADStyle.REWARD_VIDEO || adStyle == ADStyle.FULL_SCREEN_VIDEO) {
                adShowWrappedListener.showOnError();
                if (showTip) {
                    ToastUtils.showShort(StringUtils.getString(R.string.tip_try_later));
                }
            } else {
                adShowWrappedListener.showOnError();
            }
        }
        // reset precedes the release for the same reason as in onAdCached: the replayed show may
        // install its state on this director.
        reset();
        resumePendingLoadRequest();
    }



    /**
     * Clears the container lock that lockViews set after a previous show.
     */
    public void unLockViews() {
        if (this.adContainer != null) {
            adContainer.resetLock();
        }
    }

    /**
     * checkPosition copies this into the params, so set it before loadAd or showAd.
     */
    public AdDirector setSkipContainer(View skipContainer) {
        this.skipContainer = skipContainer;
        return this;
    }

    /**
     * Like the skip container, checkPosition copies this into the params, so set it before loadAd
     * or showAd.
     */
    public AdDirector setClose(View close) {
        this.close = close;
        return this;
    }


}
