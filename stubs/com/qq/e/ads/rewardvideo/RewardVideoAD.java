/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.adstandin.AdStandIn;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

public class RewardVideoAD {
    private static final long LIFE_MS = 30 * 60 * 1000;
    private final Context ctx;
    private final String posId;
    private final RewardVideoADListener l;
    private long expire;
    private boolean cached;
    private boolean shown;

    /**
     * volumeOn is ignored here, so nothing is muted or unmuted; the real SDK uses it to start the
     * video with or without sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.ctx = context;
        this.posId = posId;
        this.l = listener;
    }

    public void loadAD() {
        // No video is downloaded: a successful load reports onADLoad and then onVideoCached
        // straight away.
        AdStandIn.load(posId, () -> {
            expire = SystemClock.elapsedRealtime() + LIFE_MS;
            l.onADLoad();
            cached = true;
            l.onVideoCached();
        }, () -> l.onError(AdError.noAd()));
    }

    public long getExpireTimestamp() {
        return expire;
    }

    public VideoAdValidity checkValidity() {
        if (shown) return VideoAdValidity.SHOWED;
        if (expire > 0 && SystemClock.elapsedRealtime() > expire) return VideoAdValidity.OVERDUE;
        return cached ? VideoAdValidity.VALID : VideoAdValidity.NONE_CACHE;
    }

    public int getRewardAdType() {
        return 0;
    }

    public void showAD() {
        showAD(null);
    }

    public void showAD(android.app.Activity activity) {
        shown = true;
        AdStandIn.show(activity != null ? activity : ctx, "reward video", true, new AdStandIn.Events() {
            public void shown() {
                l.onADShow();
                l.onADExpose();
            }

            public void clicked() {
                l.onADClick();
            }

            public void rewarded() {
                l.onVideoComplete();
                l.onReward(new HashMap<>());
            }

            public void closed() {
                l.onADClose();
            }
        });
    }
}
