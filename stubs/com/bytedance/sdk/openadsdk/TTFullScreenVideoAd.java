/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.adstandin.AdStandIn;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener l;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        l = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        AdStandIn.show(activity, "full screen video", false, new AdStandIn.Events() {
            public void shown() {
                if (l != null) l.onAdShow();
            }

            public void clicked() {
                if (l != null) l.onAdVideoBarClick();
            }

            public void closed() {
                if (l != null) {
                    l.onVideoComplete();
                    l.onAdClose();
                }
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
