/*
 * Loads and plays a rewarded video through the SDK's ATRewardVideoAd. doLoadAndCacheAd builds the
 * ad object for the plan's tag id, routes its callbacks to markCacheLoaded and adSDKListener, and
 * starts the load; doShowCachedAd later plays it in the activity through showIfUIValid. Playback
 * start counts as the ad being shown, and the reward, play end and close are each reported as
 * separate events.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.topon;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.blankj.utilcode.util.LogUtils;

public class ToponRewardVideoAd extends AbsAdPlayer {
    private final static String TAG = "topon";
    /**
     * Set by doLoadAndCacheAd; doShowCachedAd plays whichever object the last load created.
     */
    ATRewardVideoAd mRewardVideoAd;

    public ToponRewardVideoAd() {
    }

    @Override
    protected void doLoadAndCacheAd(Context context, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, AdControlParams adControlParams) {
        // The SDK object is built from an Activity that getActivityForContext resolves from the
        // context, not from the raw context.
        mRewardVideoAd = new ATRewardVideoAd(getActivityForContext(context, true), plan.getTagid());
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onReward(ATAdInfo entity) {
                LogUtils.e(TAG, "onReward:\n" + entity.toString());
                // This is the only callback that calls onUserReward; play end and close are
                // reported on their own and do not signal a reward.
                adSDKListener.onUserReward();
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
                LogUtils.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // For this format, playback start is what is reported as the ad showing.
                adSDKListener.onADShow();
                LogUtils.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                LogUtils.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
                // Play end is reported before, and apart from, the close.
                adSDKListener.onADEnd();
            }

            // A play failure is reported as error -1100007.
            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                LogUtils.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.getFullErrorInfo());
                // A fixed ERROR_VIDEO_ERROR code is used here instead of the SDK's code; the SDK's
                // error text still goes along as the message.
                adSDKListener.onErr(ADConstants.ERROR_VIDEO_ERROR, adError.getFullErrorInfo(), getPlatTag());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                LogUtils.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                adSDKListener.onADClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                LogUtils.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
                adSDKListener.onADClick();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtils.i(TAG, "onRewardedVideoAdLoaded");
                // Only a successful load marks the cache as loaded.
                markCacheLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtils.i(TAG, "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
                try {
                    // A numeric String code is passed on as a number; a non-numeric one falls into
                    // the catch and is sent as ERROR_CACHE_UNKNOWN.
                    adSDKListener.onErr(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo(), getPlatTag());
                } catch (Exception e) {
                    e.printStackTrace();
                    adSDKListener.onErr(ADConstants.ERROR_CACHE_UNKNOWN, adError.getFullErrorInfo(), getPlatTag());
                }
            }
        });
        mRewardVideoAd.load();

    }

    @Override
    protected void doShowCachedAd(Activity activity, AdContainer adContainer, AdControlParams adControlParams) {
        // The container goes only to showIfUIValid; show itself receives just the activity.
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                mRewardVideoAd.show(activity);
            }
        });
    }

    @Override
    public AdInfoBean getAdInfoBean() {
        // Returns a new, empty AdInfoBean on each call; nothing from the SDK is copied into it.
        return new AdInfoBean();
    }

    @Override
    public ADStyle getAdStyle() {
        return ADStyle.REWARD_VIDEO;
    }

    @Override
    protected String getPlatTag() {
        return "topon-sdk";
    }
}
