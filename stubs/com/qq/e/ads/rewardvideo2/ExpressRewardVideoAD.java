/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

/** The express form: the same ad as RewardVideoAD under the other listener's names. */
public class ExpressRewardVideoAD {
    private final RewardVideoAD ad;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener l) {
        ad = new RewardVideoAD(context, posId, new RewardVideoADListener() {
            public void onADLoad() {
                l.onAdLoaded();
            }

            public void onVideoCached() {
                l.onVideoCached();
            }

            public void onADShow() {
                l.onShow();
            }

            public void onADExpose() {
                l.onExpose();
            }

            public void onReward(Map<String, Object> map) {
                l.onReward(map);
            }

            public void onADClick() {
                l.onClick();
            }

            public void onVideoComplete() {
                l.onVideoComplete();
            }

            public void onADClose() {
                l.onClose();
            }

            public void onError(AdError error) {
                l.onError(error);
            }
        }, true);
    }

    /**
     * Does nothing here, and the constructor always passes true for the volume; the real SDK
     * switches the video's sound with this call.
     */
    public void setVolumeOn(boolean on) {
    }

    public void loadAD() {
        ad.loadAD();
    }

    public long getExpireTimestamp() {
        return ad.getExpireTimestamp();
    }

    public VideoAdValidity checkValidity() {
        return ad.checkValidity();
    }

    public void showAD(Activity activity) {
        ad.showAD(activity);
    }
}
