/*
 * Plays splash-screen ads through KsAdSDK. doLoadAndCacheAd calls requestSplashScreenAd, which
 * asks the SDK's load manager for one splash ad and keeps it in mSplashScreenAd once loaded.
 * doShowCachedAd later turns that ad into a view and places it in the container. The SDK's load
 * and interaction callbacks are forwarded to adSDKListener as error, show, click and close events.
 * isCacheValid reads the same field, so it turns true only after the load callback has stored an
 * ad.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.blankj.utilcode.util.ThreadUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Holds at most one loaded splash ad, plus a countdown state used by loopTime.
 */
public class KSSplash extends AbsAdPlayer {
    private KsSplashScreenAd mSplashScreenAd;
    private String TAG = "KSSplash";
    private Boolean isStoped = false;
    /**
     * Countdown budget in milliseconds for loopTime, lowered by 1000 on each visible tick.
     */
    private Long mShowTimeTotal = 5000L;

    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, @NonNull AdControlParams adControlParams) {
        requestSplashScreenAd(planBean.getTagid());
    }

    @Override
    protected void doShowCachedAd(Activity activity, AdContainer adContainer, @NonNull AdControlParams adControlParams) {
        // The container is emptied first so the splash view replaces whatever was shown before
        // instead of stacking on it.
        showIfUIValid(activity, adContainer, () -> {
            adContainer.removeAllViews();
            adContainer.addView(addSplashView(activity));
        });
    }

    @Override
    public boolean isCacheValid() {
        // Needs both a loaded ad and the SDK's own enabled check, so an ad that the SDK no longer
        // treats as enabled counts as no cache.
        return mSplashScreenAd != null && mSplashScreenAd.isAdEnable();
    }

    @Override
    public void prepare(@NonNull Context context) {

    }

    @NonNull
    @Override
    public ADStyle getAdStyle() {
        return ADStyle.SPLASH;
    }

    @Override
    protected String getPlatTag() {
        return "kssdk-sdk";
    }

    public void requestSplashScreenAd(String posId){
        // Cleared before the request so isCacheValid reports false while the load is in flight,
        // and stays false if it fails.
        mSplashScreenAd = null;
        // The plan's tag id must be a decimal number; a non-numeric id makes parseLong throw
        // before any request is sent.
        final KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .needShowMiniWindow(false)
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "开屏广告请求失败"+code+msg);
                // Load failures go to the listener under the same platform tag that getPlatTag
                // returns.
                adSDKListener.onErr(code,msg,"kssdk-sdk");
            }

            @Override
            public void onRequestResult(int adNumber) {
                Log.i(TAG, "开屏广告广告填充个数："+adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd splashScreenAd) {
                Log.i(TAG, "开始数据返回成功");
                // The ad is stored before markCacheLoaded so that code reacting to the cache being
                // loaded already sees it.
                mSplashScreenAd = splashScreenAd;
                markCacheLoaded();
            }
        });
    }

    private View addSplashView(Activity activity){
        // Showing without a loaded ad reports ERROR_AD_LOAD_NO_AD_WHEN_SHOW and returns null
        // instead of a view.
        if(mSplashScreenAd == null){
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW,"mSplashScreenAd为空","kssdk-sdk");
            return null;
        }

        // Maps the SDK's interaction callbacks onto adSDKListener; the download-tip dialog
        // callbacks are left empty.
        KsSplashScreenAd.SplashScreenAdInteractionListener mInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked");
                adSDKListener.onADClick();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                Log.i(TAG, "onAdShowError");
                adSDKListener.onErr(code,msg,"kssdk-sdk");
            }

            @Override
            public void onAdShowStart() {
                Log.i(TAG, "onAdShowStart");
                adSDKListener.onADShow();
                // Passes -1 rather than a remaining time.
                adSDKListener.showMillisUntilFinished(-1L);
            }

            @Override
            public void onAdShowEnd() {
                Log.i(TAG, "onAdShowEnd");
                // The normal end and the skip path both report onADClose, so the listener gets the
                // same close event either way.
                adSDKListener.onADClose();
            }

            @Override
            public void onSkippedAd() {
                Log.i(TAG, "onSkippedAd");
                adSDKListener.onADClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }
        };

        // The SDK builds the view and reports its events through the listener above.
        View mSplashView = mSplashScreenAd.getView(activity, mInteractionListener);
        return mSplashView;
    }

    // 每秒回报剩余时间，计时结束后关闭广告
    private void loopTime(FrameLayout splashContainer){
        // Once isStoped is true, the next tick returns without scheduling another, which ends the
        // loop.
        if(isStoped){
            return;
        }
        // Starting from 5000, ticks report 5000, 4000, 3000, 2000, 1000 and 0, leaving -1000. The
        // following tick closes the ad, about six seconds in.
        if(mShowTimeTotal < 0){
            adSDKListener.onADClose();
            return;
        }
        // While the container is hidden or null, the budget is not reported or lowered, but the
        // loop keeps rescheduling.
        if(splashContainer != null && splashContainer.getVisibility() == View.VISIBLE){
            adSDKListener.showMillisUntilFinished(mShowTimeTotal);
            mShowTimeTotal -= 1000;
        }
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                loopTime(splashContainer);
            }
        },1000L);
    }
}
