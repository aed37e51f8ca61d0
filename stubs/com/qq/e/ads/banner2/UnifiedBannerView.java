/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adstandin.AdStandIn;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener l;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.l = listener;
    }

    /**
     * The interval is ignored in this stub; the real banner reloads itself on that timer.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdStandIn.load(posId, () -> {
            removeAllViews();
            addView(AdStandIn.embed(getContext(), "banner", false, new AdStandIn.Events() {
                public void shown() {
                    l.onADExposure();
                }

                public void clicked() {
                    l.onADClicked();
                }
            }));
            l.onADReceive();
        }, () -> l.onNoAD(AdError.noAd()));
    }
}
