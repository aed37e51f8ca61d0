/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.adstandin.AdStandIn;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final String posId;
    private final SplashADListener l;
    private final Map<String, String> ext = new HashMap<>();

    /**
     * The skip view is dropped here and never used; the real SDK uses it as the skip button.
     */
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay);
    }

    /**
     * fetchDelay is ignored here; the real SDK uses it as the fetch timeout.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.l = listener;
    }

    public void fetchAdOnly() {
        AdStandIn.load(posId, () -> l.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000),
                () -> l.onNoAD(AdError.noAd()));
    }

    /** Puts the placeholder into the container; it ticks once, then is dismissed after AdStandIn.CLOSE_MS. */
    public void showAd(ViewGroup container) {
        container.removeAllViews();
        container.addView(AdStandIn.embed(container.getContext(), "splash", true, new AdStandIn.Events() {
            public void shown() {
                l.onADPresent();
                l.onADExposure();
                l.onADTick(AdStandIn.CLOSE_MS);
            }

            public void clicked() {
                l.onADClicked();
            }

            public void closed() {
                l.onADDismissed();
            }
        }));
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getECPMLevel() {
        return "";
    }
}
