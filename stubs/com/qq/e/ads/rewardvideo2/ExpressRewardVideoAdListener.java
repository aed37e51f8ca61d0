/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.rewardvideo2;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface ExpressRewardVideoAdListener {
    void onAdLoaded();

    void onVideoCached();

    void onClose();

    void onExpose();

    void onClick();

    void onVideoComplete();

    void onError(AdError error);

    void onReward(Map<String, Object> map);

    void onShow();
}
