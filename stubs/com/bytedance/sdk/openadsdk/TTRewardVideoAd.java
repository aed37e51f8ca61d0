/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.adstandin.AdStandIn;

public class TTRewardVideoAd {
    private RewardAdInteractionListener l;

    public int getInteractionType() {
        return 3;
    }

    public int getRewardVideoAdType() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        l = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        AdStandIn.show(activity, "reward video", true, new AdStandIn.Events() {
            public void shown() {
                if (l != null) l.onAdShow();
            }

            public void clicked() {
                if (l != null) l.onAdVideoBarClick();
            }

            public void rewarded() {
                if (l != null) {
                    l.onVideoComplete();
                    l.onRewardVerify(true, 1, "reward", 0, "");
                }
            }

            public void closed() {
                if (l != null) l.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
