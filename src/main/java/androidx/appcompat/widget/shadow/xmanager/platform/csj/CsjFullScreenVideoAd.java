/*
 * Loads and shows a CSJ full-screen video ad through the AbsAdPlayer cycle. prepare creates the
 * TTAdNative, and doLoadAndCacheAd requests an ad and stores it before calling markCacheLoaded.
 * doShowCachedAd attaches an interaction listener and plays the stored ad. SDK callbacks go to the
 * inherited adSDKListener as show, click, close, end or error events. Loading needs prepare to
 * have run first, and showing needs a finished load.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class CsjFullScreenVideoAd extends AbsAdPlayer {

    /**
     * Per instance, created lazily in prepare and kept for every later load on this object.
     */
    private TTAdNative mTTAdNative;
    /**
     * Written only by the load callback and read at show time; it stays null until a load
     * succeeds.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;


    @Override
    public void prepare(@NonNull Context context) {
           // The null guard makes repeated prepare calls keep the first native loader instead of
           // creating a new one each time.
           if (mTTAdNative == null) {
            TTAdManagerHolder.init(context);
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            mTTAdNative = ttAdManager.createAdNative(context);
        }
    }

    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean,
                                    @NonNull AdControlParams params) {
        // If prepare never ran, the loader is null and the failure goes to the listener as
        // ERROR_AD_LOAD_INIT_FAIL instead of throwing.
        if (mTTAdNative == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_INIT_FAIL, "ttAdNative is null", getPlatTag());
            return;
        }

        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(planBean.getTagid())
                .setExpressViewAcceptedSize(params.getWidthDp(), params.getHeightDp())
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);

                adSDKListener.onErr(code, message, getPlatTag());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");

                // The ad is stored before markCacheLoaded, so by the time the cache is flagged as
                // loaded, doShowCachedAd can find it.
                ttFullScreenVideoAd = ad;

                markCacheLoaded();
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
            }
        });
    }

    @Override
    public void doShowCachedAd(@Nullable Activity activity, @Nullable AdContainer container, @NonNull AdControlParams params) {
        // A missing listener or activity is treated as a programming error and throws. A destroyed
        // activity or a missing ad is a runtime condition, reported through onErr before
        // returning.
        if (adSDKListener == null) {
            throw new RuntimeException("必须要先设置AdSDKListener");
        }
        if (activity == null) {
            throw new RuntimeException("activity 不能为null");
        }
        if (activity.isDestroyed()) {
            adSDKListener.onErr(ADConstants.ERROR_UI_FINISHED, "", getPlatTag());
            return;
        }
        if (ttFullScreenVideoAd == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_SHOW_ERROR, "ttFullScreenVideoAd is null", getPlatTag());
            return;
        }


        // The interaction listener is attached inside the runnable, just before
        // showFullScreenVideoAd, so it exists only if showIfUIValid runs the runnable.
        showIfUIValid(activity, container, new Runnable() {
            @Override
            public void run() {
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG,"Callback --> FullVideoAd show");

                        adSDKListener.onADShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG,"Callback --> FullVideoAd bar click");

                        adSDKListener.onADClick();
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG,"Callback --> FullVideoAd close");

                        adSDKListener.onADClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG,"Callback --> FullVideoAd complete");

                        adSDKListener.onADEnd();
                    }

                    // A skip is only logged and sends nothing to adSDKListener.
                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG,"Callback --> FullVideoAd skipped");
                    }
                });
                // Shown with the CUSTOMIZE_SCENES scene type and a null scene name.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            }
        });
    }

    @Override
    public ADStyle getAdStyle() {
        return ADStyle.FULL_SCREEN_VIDEO;
    }

    /**
     * Static and not final. Declaring it below the methods that use it is legal for Java fields.
     */
    private static String TAG = "CsjFullScreenVideo";

    @Override
    protected String getPlatTag() {
        // Passed as the platform tag with every error this player reports.
        return "toutiaosdk-sdk";
    }


}
