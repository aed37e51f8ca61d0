/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.adstandin.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public final class TTAdSdk {
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig cfg) {
        config = cfg;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new Native(context);
            }

            @Override
            public String getSDKVersion() {
                // A fixed string, not a real SDK version number.
                return "stand-in";
            }
        };
    }

    static final class Native implements TTAdNative {
        private final Context ctx;

        Native(Context ctx) {
            this.ctx = ctx;
        }

        private static String err(AdSlot slot) {
            return config == null ? "sdk not initialised" : "code id is empty";
        }

        private static String id(AdSlot slot) {
            return config == null ? null : slot.getCodeId();
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
            // The cached callbacks follow the load at once with nothing downloaded, while Pangle
            // calls them once the video file is cached.
            AdStandIn.load(id(slot), () -> {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                l.onFullScreenVideoAdLoad(ad);
                l.onFullScreenVideoCached();
                l.onFullScreenVideoCached(ad);
            }, () -> l.onError(AdStandIn.NO_AD, err(slot)));
        }

        private void express(AdSlot slot, NativeExpressAdListener l, String word, boolean interstitial) {
            AdStandIn.load(id(slot), () -> {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new TTNativeExpressAd(ctx, word, interstitial));
                l.onNativeExpressAdLoad(ads);
            }, () -> l.onError(AdStandIn.NO_AD, err(slot)));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l, "banner", false);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l, "interstitial", true);
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
            AdStandIn.load(id(slot), () -> {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                l.onRewardVideoAdLoad(ad);
                l.onRewardVideoCached();
                l.onRewardVideoCached(ad);
            }, () -> l.onError(AdStandIn.NO_AD, err(slot)));
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener l, int timeoutMs) {
            // timeoutMs is ignored here, unlike Pangle, which ends a slow splash load with
            // onTimeout.
            AdStandIn.load(id(slot), () -> l.onSplashAdLoad(new TTSplashAd(ctx)), () -> l.onError(AdStandIn.NO_AD, err(slot)));
        }
    }
}
