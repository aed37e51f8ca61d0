/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.adstandin.AdStandIn;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener l;
    private boolean ready;

    /** requestInfo: the default network request, which the stand-in ignores. */
    public ATSplashAd(Context context, String placementId, Object requestInfo, ATSplashAdListener listener, int timeoutMs) {
        // requestInfo and timeoutMs are ignored, so this class never calls onAdLoadTimeout and
        // always passes false to onAdLoaded, unlike TopOn, which times out slow loads.
        this.placementId = placementId;
        this.l = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> extra) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        AdStandIn.load(AdError.id(placementId), () -> {
            ready = true;
            l.onAdLoaded(false);
        }, () -> l.onNoAdError(AdError.noAd()));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        container.removeAllViews();
        container.addView(AdStandIn.embed(activity, "splash", true, new AdStandIn.Events() {
            public void shown() {
                l.onAdShow(info);
            }

            public void clicked() {
                l.onAdClick(info);
            }

            public void closed() {
                l.onAdDismiss(info, null);
            }
        }));
    }
}
