/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.adstandin.AdStandIn;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener l;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.l = listener;
    }

    /**
     * Video option, durations and media listener are all ignored in this stub, where the real ad
     * applies them.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int s) {
    }

    public void setMaxVideoDuration(int s) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void loadAD() {
        AdStandIn.load(posId, () -> {
            loaded = true;
            l.onADReceive();
            l.onRenderSuccess();
        }, () -> l.onNoAD(AdError.noAd()));
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /** 1: an image interstitial (2 would be a video one). */
    public int getAdPatternType() {
        // Fixed here; the real ad reports the loaded ad's own type.
        return 1;
    }

    public void show() {
        show(activity);
    }

    public void show(Activity a) {
        shown = true;
        AdStandIn.show(a, "interstitial", false, new AdStandIn.Events() {
            public void shown() {
                l.onADOpened();
                l.onADExposure();
            }

            public void clicked() {
                l.onADClicked();
            }

            public void closed() {
                l.onADClosed();
            }
        });
    }

    public void destroy() {
    }
}
