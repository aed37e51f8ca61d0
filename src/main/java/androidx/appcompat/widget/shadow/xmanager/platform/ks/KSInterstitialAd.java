/*
 * Loads and shows a Kuaishou interstitial through AbsAdPlayer. doLoadAndCacheAd passes the plan
 * tag id to requestInterstitialAd, which clears the old ad, asks KsAdSDK for ads and keeps the
 * first one before calling markCacheLoaded. doShowCachedAd calls showInterstitialAd, which
 * attaches an interaction listener and plays the ad with sound on. SDK events go to the inherited
 * adSDKListener, with close, page dismiss and skip all reported as onADClose.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ks;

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

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class KSInterstitialAd extends AbsAdPlayer {

    private String TAG = "KSInterstitialAd";
    /**
     * Cleared at the start of each request and set on a successful load.
     */
    private KsInterstitialAd mKsInterstitialAd;

    public void requestInterstitialAd(String tagId) {
        // Clearing first means that a show attempted while a new request is pending reports no ad
        // instead of replaying the previous one.
        mKsInterstitialAd = null;

        // Long.parseLong throws NumberFormatException for a tag id that is not a decimal long,
        // such as "abc", and nothing here catches it.
        KsScene scene = new KsScene.Builder(Long.parseLong(tagId)).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "插屏广告请求失败" + code + msg);
                adSDKListener.onErr(code, msg, getPlatTag());
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // A null or empty list is reported as error -1100004.
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; if three ads arrive, those at index 1 and 2 are
                    // dropped.
                    mKsInterstitialAd = list.get(0);
                    Log.i(TAG, "插屏广告请求成功");

                    markCacheLoaded();
                } else {
                    adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_FAIL, "", getPlatTag());
                }
            }

            @Override
            public void onRequestResult(int count) {
                // The fill count is only logged; the outcome is decided in onInterstitialAdLoad or
                // onError.
                Log.i(TAG, "插屏广告请求填充个数 " + count);
            }
        });
    }

    private void showInterstitialAd(Activity activity) {
        // This fires when no load has succeeded, or when a newer request cleared the ad before the
        // show.
        if (mKsInterstitialAd == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "mKsInterstitialAd为空", getPlatTag());
            return;
        }
        mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked");
                adSDKListener.onADClick();
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow");
                adSDKListener.onADShow();
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed");
                adSDKListener.onADClose();
            }

            @Override
            public void onPageDismiss() {
                Log.i(TAG, "onPageDismiss");
                adSDKListener.onADClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Log.i(TAG, "onVideoPlayError");
                adSDKListener.onErr(code, extra + "", getPlatTag());
            }


            @Override
            public void onVideoPlayEnd() {
                Log.i(TAG, "onVideoPlayEnd");
                adSDKListener.onADEnd();
            }

            @Override
            public void onVideoPlayStart() {
                Log.i(TAG, "onVideoPlayStart");
            }

            @Override
            public void onSkippedAd() {
                Log.i(TAG, "onSkippedAd");
                adSDKListener.onADClose();
            }
        });
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();
        mKsInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }


    @Override
    protected void doLoadAndCacheAd(@NonNull Context context,
                                    @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean,
                                    @NonNull AdControlParams params) {
        requestInterstitialAd(planBean.getTagid());
    }

    @Override
    @NonNull
    public ADStyle getAdStyle() {
        return ADStyle.INTERSTITIAL;
    }

    /**
     * Calls showInterstitialAd directly rather than through showIfUIValid, and container and
     * params are not used.
     */
    @Override
    protected void doShowCachedAd(Activity activity, AdContainer container, @NonNull AdControlParams params) {
        showInterstitialAd(activity);
    }


    @Override
    protected String getPlatTag() {
        return "kssdk-sdk";
    }
}
