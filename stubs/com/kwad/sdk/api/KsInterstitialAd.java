/* Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: see com.adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.app.Activity;

import com.adstandin.AdStandIn;

public class KsInterstitialAd {
    private AdInteractionListener l;

    public void setAdInteractionListener(AdInteractionListener listener) {
        l = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.show(activity, "interstitial", false, new AdStandIn.Events() {
            public void shown() {
                if (l != null) l.onAdShow();
            }

            public void clicked() {
                if (l != null) l.onAdClicked();
            }

            public void closed() {
                if (l != null) l.onAdClosed();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
