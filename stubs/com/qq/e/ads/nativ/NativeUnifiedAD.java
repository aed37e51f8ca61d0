/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adstandin.AdStandIn;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads through AdStandIn.load and answers the listener with one fixed image ad, or with
 * AdError.noAd() when the load fails.
 */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener l;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.l = listener;
    }

    /**
     * The count is ignored: a successful load always hands the listener a list holding exactly one
     * ad, where the real SDK can return up to count ads.
     */
    public void loadData(int count) {
        AdStandIn.load(posId, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            ads.add(new Data());
            l.onADLoaded(ads);
        }, () -> l.onNoAD(AdError.noAd()));
    }

    /** One image ad: no picture (its urls are null), a title and a description; the bound views report exposure and clicks. */
    private static final class Data implements NativeUnifiedADData {
        private NativeADEventListener events;

        public String getImgUrl() {
            return null;
        }

        public String getIconUrl() {
            return null;
        }

        public String getTitle() {
            return "native banner";
        }

        public String getDesc() {
            return "stand-in ad";
        }

        public String getCTAText() {
            return "open";
        }

        public int getAdPatternType() {
            return 1;
        }

        public boolean isAppAd() {
            return false;
        }

        public int getAppStatus() {
            return 0;
        }

        public int getProgress() {
            return 0;
        }

        public void preloadVideo(VideoPreloadListener listener) {
            AdStandIn.post(listener::onVideoCached);
        }

        public void setVideoMute(boolean mute) {
        }

        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> ctaViews) {
            View.OnClickListener click = v -> {
                if (events != null) events.onADClicked();
            };
            for (List<View> list : java.util.Arrays.asList(clickViews, ctaViews)) {
                if (list != null) for (View v : list) v.setOnClickListener(click);
            }
            AdStandIn.post(() -> {
                if (events != null) events.onADExposed();
            });
        }

        public void bindImageViews(List<ImageView> views, int defaultImage) {
        }

        public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            events = listener;
        }

        public void bindCTAViews(List<View> views) {
        }

        public void destroy() {
        }

        public void resume() {
        }
    }
}
