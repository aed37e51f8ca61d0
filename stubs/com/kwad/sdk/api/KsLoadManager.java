/* Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: see com.adstandin.AdStandIn. */
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);

        void onRequestResult(int count);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
