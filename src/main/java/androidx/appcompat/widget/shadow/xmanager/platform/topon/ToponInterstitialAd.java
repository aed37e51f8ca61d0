/*
 * Wraps the SDK's ATInterstitial for every interstitial-like style. doLoadAndCacheAd creates the
 * ad object, routes load, click, show and close callbacks to markCacheLoaded and adSDKListener,
 * passes the size as local extras, and starts the load. doShowCachedAd checks that an object
 * exists, and inside showIfUIValid checks that the SDK reports it ready, before showing it in the
 * activity. Video start, end and error callbacks are only logged.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.topon;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ToponInterstitialAd extends AbsAdPlayer {
    private String TAG = "ToponInterstitialAd";
    private ATInterstitial mInterstitialAd;
    /**
     * Set by the constructor, so one class serves INTERSTITIAL, FULL_SCREEN_VIDEO and
     * NEW_INTERSTITIAL, and getAdStyle returns whichever style was requested.
     */
    private ADStyle adStyle;

    public ToponInterstitialAd(ADStyle adStyle) {
        this.adStyle = adStyle;
    }

    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, @NonNull AdControlParams adControlParams) {
        // A new SDK object is created on each load, keyed by the plan's tag id, and replaces any
        // earlier one.
        mInterstitialAd = new ATInterstitial(context, plan.getTagid());
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.i(TAG, "onInterstitialAdLoaded:");
                markCacheLoaded();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtils.i(TAG, "onInterstitialAdLoadFail error:" + adError.getFullErrorInfo());
                try {
                    // If the String code parses, it is passed on as a number, e.g. "4001" becomes
                    // 4001; otherwise the catch reports ERROR_CACHE_UNKNOWN with the same message.
                    adSDKListener.onErr(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo(), getPlatTag());
                } catch (Exception e) {
                    e.printStackTrace();
                    adSDKListener.onErr(ADConstants.ERROR_CACHE_UNKNOWN, adError.getFullErrorInfo(), getPlatTag());
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                LogUtils.i(TAG, "onInterstitialAdClicked:" + entity.toString());
                adSDKListener.onADClick();
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                LogUtils.i(TAG, "onInterstitialAdShow:" + entity.toString());
                adSDKListener.onADShow();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                LogUtils.i(TAG, "onInterstitialAdClose:" + entity.toString());
                adSDKListener.onADClose();
            }

            // Video progress is only logged; the listener learns of the ad only through the show
            // and close calls.
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                LogUtils.i(TAG, "onInterstitialAdVideoStart:" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                LogUtils.i(TAG, "onInterstitialAdVideoEnd:" + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // Video errors are logged but not passed to adSDKListener, so the caller hears
                // only of load failures through onErr.
                LogUtils.i(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
                LogUtils.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
            }

            // Left empty, so no confirmation step is added here when a download is offered.
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {

            }
        });
        // When params are given, width and height go to the SDK as local extras under key_width
        // and key_height before the load starts.
        if (adControlParams != null) {
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("key_width", adControlParams.width);
            extraMap.put("key_height", adControlParams.height);
            mInterstitialAd.setLocalExtra(extraMap);
        }
        // Called after the listener and extras are set, so both apply to this request.
        mInterstitialAd.load();


    }

    @Override
    protected void doShowCachedAd(Activity activity, AdContainer adContainer, @NonNull AdControlParams adControlParams) {
        // A show with no prior load reports ERROR_AD_LOAD_NO_AD_WHEN_SHOW and stops here.
        if (mInterstitialAd == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag());
            return;
        }
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                // The object exists from the moment loading starts, so readiness is checked again
                // at show time; an ad that is not ready reports the same no-ad error instead of
                // calling show.
                if (mInterstitialAd.isAdReady()) {
                    // Only the activity is passed to show; the container is used only by
                    // showIfUIValid.
                    mInterstitialAd.show(activity);
                } else {
                    adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag());
                }
            }
        });
    }

    @Override
    @NonNull
    public ADStyle getAdStyle() {
        return adStyle;
    }

    @NonNull
    @Override
    protected String getPlatTag() {
        return "topon-sdk";
    }
}
