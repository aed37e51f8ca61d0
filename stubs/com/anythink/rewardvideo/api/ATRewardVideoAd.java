/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.adstandin.AdStandIn;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener l;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        l = listener;
    }

    public void load() {
        AdStandIn.load(AdError.id(placementId), () -> l.onRewardedVideoAdLoaded(), () -> l.onRewardedVideoAdFailed(AdError.noAd()));
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        AdStandIn.show(activity, "reward video", true, new AdStandIn.Events() {
            public void shown() {
                l.onRewardedVideoAdPlayStart(info);
            }

            public void clicked() {
                l.onRewardedVideoAdPlayClicked(info);
            }

            // Play end and reward fire right after shown with no playback, while TopOn reports
            // them once the video has played through.
            public void rewarded() {
                l.onRewardedVideoAdPlayEnd(info);
                l.onReward(info);
            }

            public void closed() {
                l.onRewardedVideoAdClosed(info);
            }
        });
    }
}
