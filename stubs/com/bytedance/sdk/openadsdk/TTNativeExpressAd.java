/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: see com.adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.adstandin.AdStandIn;

import java.util.ArrayList;

public class TTNativeExpressAd {
    private final Context ctx;
    private final String word;
    private final boolean interstitial;
    private ExpressAdInteractionListener l;
    private View view;

    TTNativeExpressAd(Context ctx, String word, boolean interstitial) {
        this.ctx = ctx;
        this.word = word;
        this.interstitial = interstitial;
    }

    private final AdStandIn.Events events = new AdStandIn.Events() {
        public void shown() {
            if (l != null) l.onAdShow(view, getInteractionType());
        }

        public void clicked() {
            if (l != null) l.onAdClicked(view, getInteractionType());
        }

        public void closed() {
            if (l instanceof AdInteractionListener) ((AdInteractionListener) l).onAdDismiss();
        }
    };

    public void setSlideIntervalTime(int ms) {
    }

    /** Renders the placeholder; a banner reports its show once its view is attached. */
    public void render() {
        AdStandIn.post(() -> {
            view = interstitial ? AdStandIn.view(ctx, word) : AdStandIn.embed(ctx, word, false, events);
            if (l != null) l.onRenderSuccess(view, 0, 0);
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        l = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        l = listener;
    }

    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(new ArrayList<>());
    }

    public View getExpressAdView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStandIn.show(activity, word, false, events);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
