/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: see com.adstandin.AdStandIn. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.adstandin.AdStandIn;

public class RewardVideoAd {
    private final Context ctx;
    private final String adPlaceId;
    private final RewardVideoAdListener l;
    private boolean ready;

    /**
     * useSurfaceView is ignored.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.ctx = context;
        this.adPlaceId = adPlaceId;
        this.l = listener;
    }

    public void load() {
        AdStandIn.load(BDAdConfig.appsid == null ? null : adPlaceId, () -> {
            ready = true;
            l.onAdLoaded();
            l.onVideoDownloadSuccess();
        }, () -> l.onAdFailed(BDAdConfig.appsid == null ? "sdk not initialised" : "ad place id is empty"));
    }

    public boolean isReady() {
        return ready;
    }

    public void setShowDialogOnSkip(boolean b) {
    }

    public void setUseRewardCountdown(boolean b) {
    }

    /** Shows on the context's activity, or the top one. */
    public void show() {
        ready = false;
        AdStandIn.show(ctx, "reward video", true, new AdStandIn.Events() {
            public void shown() {
                l.onAdShow();
            }

            public void clicked() {
                l.onAdClick();
            }

            public void rewarded() {
                l.playCompletion();
                l.onRewardVerify(true);
            }

            // The play scale is fixed at 1, the reward is always verified, and onAdSkip is never
            // called, while Baidu reports how much was watched.
            public void closed() {
                l.onAdClose(1f);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean verified);

        void onAdLoaded();

        void playCompletion();

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdSkip(float playScale);

        void onAdFailed(String msg);
    }
}
