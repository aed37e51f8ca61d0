/*
 * Loads a splash ad through the SDK's ATSplashAd and shows it inside the app's container.
 * doLoadAndCacheAd hands the listener to the constructor, passes the size and click-confirm flag
 * as local extras, starts the load and then calls checkSplashDefaultConfigList. doShowCachedAd
 * shows the ad only if an object exists and the SDK reports it ready; otherwise it reports a no-ad
 * error. No-ad and timeout callbacks become separate error codes.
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
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

public class ToponSplashAd extends AbsAdPlayer {
    private String TAG = "ToponSplashAd";
    /**
     * Replaced on each load; null until the first one.
     */
    ATSplashAd splashAd;


    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, @NonNull AdControlParams adControlParams) {
        ATSplashAdListener listener = new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // isTimeout is ignored, so this callback always marks the cache loaded.
                markCacheLoaded();
            }

            @Override
            public void onNoAdError(AdError adError) {
                // The SDK code goes into the message instead of the error code, e.g. code C with
                // text T gives "C,T" under ERROR_AD_LOAD_FAIL.
                adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_FAIL, adError.getCode() + "," + adError.getFullErrorInfo(), getPlatTag());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                adSDKListener.onADShow();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                adSDKListener.onADClick();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                // Dismissal is reported as a close; the IATSplashEyeAd argument is not used.
                adSDKListener.onADClose();
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout gets its own ERROR_AD_LOAD_TIMEOUT code with an empty message.
                adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_TIMEOUT, "", getPlatTag());
            }

        };
        // The listener goes in through the constructor, so it is in place before loadAd runs.
        splashAd = new ATSplashAd(context, plan.getTagid(), null, listener, 5000);
        if (adControlParams != null) {
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("key_width", adControlParams.width);
            extraMap.put("key_height", adControlParams.height);
            // Besides the size, the splash also sets ad_click_confirm_status to true, which the
            // interstitial does not.
            extraMap.put("ad_click_confirm_status", true);
            splashAd.setLocalExtra(extraMap);
        }
        splashAd.loadAd();
        // Runs after loadAd, with the same context and placement id.
        ATSplashAd.checkSplashDefaultConfigList(context, plan.getTagid(), null);

    }

    @Override
    protected void doShowCachedAd(Activity activity, AdContainer adContainer, @NonNull AdControlParams adControlParams) {
        if (splashAd == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag());
            return;
        }
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                // Readiness is checked at show time, since the object exists from the start of
                // loading.
                if (splashAd.isAdReady()) {
                    // Unlike the full-screen players, the splash is drawn inside adContainer.
                    splashAd.show(activity, adContainer);
                } else {
                    adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag());
                }
            }
        });
    }


    @Override
    @NonNull
    public ADStyle getAdStyle() {
        return ADStyle.SPLASH;
    }

    @NonNull
    @Override
    protected String getPlatTag() {
        return "topon-sdk";
    }


}
