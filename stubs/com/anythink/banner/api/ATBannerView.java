/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.adstandin.AdStandIn;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * The placeholder is embedded untimed, so this class never calls onBannerClose or the auto-refresh
 * callbacks, which TopOn calls when a banner closes or refreshes.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener l;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String id) {
        placementId = id;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        l = listener;
    }

    public void loadAd() {
        AdStandIn.load(AdError.id(placementId), () -> {
            ATAdInfo info = new ATAdInfo(placementId);
            removeAllViews();
            addView(AdStandIn.embed(getContext(), "banner", false, new AdStandIn.Events() {
                public void shown() {
                    l.onBannerShow(info);
                }

                public void clicked() {
                    l.onBannerClicked(info);
                }
            }));
            l.onBannerLoaded();
        }, () -> l.onBannerFailed(AdError.noAd()));
    }
}
