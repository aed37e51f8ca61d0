/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.adstandin.AdStandIn;

public class TTSplashAd {
    private final Context ctx;
    private AdInteractionListener l;
    private boolean countdown = true;
    private View view;

    TTSplashAd(Context ctx) {
        this.ctx = ctx;
    }

    /** The placeholder; unless the countdown is turned off, it reports time over after AdStandIn.CLOSE_MS. */
    public View getSplashView() {
        if (view == null) {
            view = AdStandIn.embed(ctx, "splash", true, new AdStandIn.Events() {
                public void shown() {
                    if (l != null) l.onAdShow(view, 3);
                }

                public void clicked() {
                    if (l != null) l.onAdClicked(view, 3);
                }

                public void closed() {
                    if (l != null && countdown) l.onAdTimeOver();
                }
            });
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        l = listener;
    }

    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setNotAllowSdkCountdown() {
        countdown = false;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
