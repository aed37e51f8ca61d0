/* Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: see com.adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.content.Context;

import com.adstandin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class KsAdSDK {
    private static SdkConfig config;

    public static void init(Context context, SdkConfig cfg) {
        config = cfg;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOADER;
    }

    private static String id(KsScene scene) {
        return config == null || scene.getPosId() <= 0 ? null : String.valueOf(scene.getPosId());
    }

    private static String err() {
        return config == null ? "sdk not initialised" : "position id is not set";
    }

    private static final KsLoadManager LOADER = new KsLoadManager() {
        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
            AdStandIn.load(id(scene), () -> {
                List<KsInterstitialAd> ads = new ArrayList<>();
                ads.add(new KsInterstitialAd());
                l.onRequestResult(1);
                l.onInterstitialAdLoad(ads);
            }, () -> l.onError(AdStandIn.NO_AD, err()));
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
            AdStandIn.load(id(scene), () -> {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new KsRewardVideoAd());
                l.onRequestResult(1);
                l.onRewardVideoAdLoad(ads);
            }, () -> l.onError(AdStandIn.NO_AD, err()));
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
            AdStandIn.load(id(scene), () -> {
                l.onRequestResult(1);
                l.onSplashScreenAdLoad(new KsSplashScreenAd());
            }, () -> l.onError(AdStandIn.NO_AD, err()));
        }
    };
}
