/* Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: see com.adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.adstandin.AdStandIn;

public class KsSplashScreenAd {
    private boolean used;

    public boolean isAdEnable() {
        return !used;
    }

    public View getView(Context context, SplashScreenAdInteractionListener l) {
        used = true;
        return AdStandIn.embed(context, "splash", true, new AdStandIn.Events() {
            public void shown() {
                l.onAdShowStart();
            }

            public void clicked() {
                l.onAdClicked();
            }

            public void closed() {
                l.onAdShowEnd();
            }
        });
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
