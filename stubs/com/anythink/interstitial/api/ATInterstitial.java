/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.adstandin.AdStandIn;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener l;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        l = listener;
    }

    /**
     * Extras are dropped here, while TopOn applies them to the next load.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void load() {
        AdStandIn.load(AdError.id(placementId), () -> {
            ready = true;
            l.onInterstitialAdLoaded();
        }, () -> l.onInterstitialAdLoadFail(AdError.noAd()));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        AdStandIn.show(activity, "interstitial", false, new AdStandIn.Events() {
            public void shown() {
                l.onInterstitialAdShow(info);
            }

            public void clicked() {
                l.onInterstitialAdClicked(info);
            }

            public void closed() {
                l.onInterstitialAdClose(info);
            }
        });
    }
}
