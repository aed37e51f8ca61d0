/* Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: see com.adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.app.Activity;

import com.adstandin.AdStandIn;

public class KsRewardVideoAd {
    private RewardAdInteractionListener l;
    private boolean shown;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        l = listener;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        AdStandIn.show(activity, "reward video", true, new AdStandIn.Events() {
            public void shown() {
                if (l != null) l.onVideoPlayStart();
            }

            public void clicked() {
                if (l != null) l.onAdClicked();
            }

            public void rewarded() {
                if (l != null) {
                    l.onVideoPlayEnd();
                    l.onRewardVerify();
                }
            }

            public void closed() {
                if (l != null) l.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();
    }
}
