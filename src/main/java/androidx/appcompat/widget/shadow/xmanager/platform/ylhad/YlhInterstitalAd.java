/*
 * Wraps the GDT unified interstitial ad as a cacheable player of the INTERSTITIAL style.
 * doLoadAndCacheAd builds the ad with an inline listener that marks the cache loaded when an ad
 * arrives and forwards exposure, click, close and no-ad errors to adSDKListener; isCacheValid then
 * rests on the SDK's own validity check. doShowCachedAd ties the ad to the showing activity
 * through a lifecycle callback, so the ad is destroyed along with it, and for video ads attaches
 * this class as media listener to report completion, video errors and page close. destroy
 * unregisters that callback from the remembered activity.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ylhad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class YlhInterstitalAd extends AbsAdPlayer implements UnifiedInterstitialMediaListener {
    private static String TAG = "YlhInterstitalAD";
    /**
     * Null until the first load and replaced on each load; isCacheValid treats null as no cache.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    private Activity mActivity;

    /**
     * One shared callback object, registered in doShowCachedAd; when the activity is destroyed it
     * destroys the current ad and then unregisters itself, so each registration fires once.
     */
    private Utils.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Utils.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            super.onActivityDestroyed(activity);
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.destroy();
            }
            ActivityUtils.removeActivityLifecycleCallbacks(activity, this);
        }
    };

    @Override
    public void prepare(@NonNull Context context) {

    }

    @Override
    public void destroy() {
        super.destroy();
        // mActivity is set only when a show got a non-null activity; if not, no callback was
        // registered and there is nothing to remove.
        if (mActivity != null) {
            ActivityUtils.removeActivityLifecycleCallbacks(mActivity, activityLifecycleCallbacks);
        }
        mActivity = null;
    }

    @Override
    public boolean isCacheValid() {
        // Needs both a built ad object and the SDK reporting it valid; an object from a load that
        // got no ad exists but fails isValid.
        return unifiedInterstitialAD != null && unifiedInterstitialAD.isValid();
    }

    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, @NonNull AdControlParams params) {
        // The interstitial is built on an Activity; without one the load ends through onErr with
        // ERROR_AD_LOAD_NEED_ACTIVITY and the previous ad object is kept.
        Activity activity = getActivityForContext(context, true);
        if (activity == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NEED_ACTIVITY, "", "gdtsdk-sdk");
            return;
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.i(TAG, "onADReceive");
                markCacheLoaded();
            }

            @Override
            public void onVideoCached() {
                LogUtils.i(TAG, "onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.i(TAG, "onNoAD", adError.getErrorCode() + "," + adError.getErrorMsg());
                adSDKListener.onErr(adError.getErrorCode(), adError.getErrorMsg(), "gdtsdk-sdk");
            }

            @Override
            public void onADOpened() {
                LogUtils.i(TAG, "onADOpened");
            }

            @Override
            public void onADExposure() {
                LogUtils.i(TAG, "onADExposure");
                adSDKListener.onADShow();
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADClicked() {
                LogUtils.i(TAG, "onADClicked");
                adSDKListener.onADClick();
            }

            @Override
            public void onADClosed() {
                LogUtils.i(TAG, "onADClosed");
                // Only onADClose is sent here; for video ads onVideoPageClose also sends
                // onADClose.
                adSDKListener.onADClose();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        unifiedInterstitialAD = new UnifiedInterstitialAD(activity, plan.getTagid(), listener);
        // Video autoplays muted when params.mute is true, while the detail page always plays with
        // sound.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(params.mute)
                .setDetailPageMuted(false)
                .build();
        unifiedInterstitialAD.setVideoOption(videoOption);

        // The duration limits of 5 and 60 are set before loadAD, so they go with this request.
        unifiedInterstitialAD.setMinVideoDuration(5);
        unifiedInterstitialAD.setMaxVideoDuration(60);
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void doShowCachedAd(@Nullable final Activity activity, @Nullable AdContainer adContainer, @NonNull AdControlParams params) {
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                // pattern type 2 is a video ad
                if (unifiedInterstitialAD.getAdPatternType() == 2) {
                    // Non-video ads get no media listener, so onVideoComplete, and with it
                    // onADEnd, only come for video ads.
                    unifiedInterstitialAD.setMediaListener(YlhInterstitalAd.this);
                }
                // With an activity, the ad is shown on it and tied to its lifecycle; with null,
                // the no-argument show is used and no callback is registered.
                if(activity!=null){
                    // Kept so destroy() can hand it to ActivityUtils.removeActivityLifecycleCallbacks later.
                    mActivity = activity;
                    ActivityUtils.addActivityLifecycleCallbacks(mActivity, activityLifecycleCallbacks);
                    unifiedInterstitialAD.show(activity);
                }else {
                    unifiedInterstitialAD.show();
                }

            }
        });

    }

    @Override
    public ADStyle getAdStyle() {
        return ADStyle.INTERSTITIAL;
    }

    @Override
    protected String getPlatTag() {
        return "gdtsdk-sdk";
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long duration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        // Video completion is reported to the listener as onADEnd.
        adSDKListener.onADEnd();
    }

    @Override
    public void onVideoError(AdError adError) {
        // A null error still reports, as ERROR_AD_SHOW_ERROR with an empty message.
        if (adError != null) {
            adSDKListener.onErr(adError.getErrorCode(), adError.getErrorMsg(), "gdtsdk-sdk");
        } else {
            adSDKListener.onErr(ADConstants.ERROR_AD_SHOW_ERROR, "", "gdtsdk-sdk");
        }
    }

    @Override
    public void onVideoPageOpen() {
        LogUtils.i(TAG, "onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        LogUtils.i(TAG, "onVideoPageClose");
        // Closing the video detail page reports onADClose, the same event onADClosed sends.
        adSDKListener.onADClose();
    }
}
