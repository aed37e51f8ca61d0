/*
 * Reward video player backed by the Baidu SDK. doLoadAndCacheAd creates and loads a RewardVideoAd
 * whose listener forwards show, click, reward, completion, close and failure to the shared
 * adSDKListener and marks the cache loaded on success. doShowCachedAd later shows that same
 * instance on the UI, and isCacheValid reports whether it is ready, so a load must come before a
 * show.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.baidu.mobads.sdk.api.RewardVideoAd;

public class BaiDuRewardVideoAd extends AbsAdPlayer {
  private String TAG = "BaiDuRewardVideoAd";
  /**
   * Replaced on every load, so only the most recently requested ad can be shown or checked.
   */
  private RewardVideoAd mRewardVideoAd;

  @Override
  protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, @NonNull AdControlParams adControlParams) {
    mRewardVideoAd = new RewardVideoAd(context, planBean.getTagid(), new RewardVideoAd.RewardVideoAdListener() {
      @Override
      public void onAdShow() {
        Log.i(TAG, "onAdShow");
        adSDKListener.onADShow();
      }

      @Override
      public void onAdClick() {
        Log.i(TAG, "onAdClicked");
        adSDKListener.onADClick();
      }

      @Override
      public void onRewardVerify(boolean rewardVerify) {
        Log.i(TAG, "onRewardVerify");
        // A reward is passed on only when the SDK verifies it; a false verification is logged and
        // dropped.
        if (rewardVerify) {
          adSDKListener.onUserReward();
        }
      }

      @Override
      public void onAdLoaded() {
        Log.i(TAG, "onAdLoaded"+"激励视频广告请求成功");
        // Marks the cached ad as loaded so the base player can move to showing it; show, click and
        // close are forwarded without marking anything.
        markCacheLoaded();
      }

      @Override
      public void playCompletion() {
        Log.i(TAG, "playCompletion");
        adSDKListener.onADEnd();
      }

      @Override
      public void onAdClose(float playScale) {
        Log.i(TAG, "onAdClose");
        adSDKListener.onADClose();
      }

      @Override
      public void onVideoDownloadSuccess() {
        Log.i(TAG, "onVideoDownloadSuccess");
      }

      @Override
      public void onVideoDownloadFailed() {
        Log.i(TAG, "onVideoDownloadFailed");
      }

      @Override
      public void onAdSkip(float playScale) {
        Log.i(TAG, "onAdSkip");
      }

      @Override
      public void onAdFailed(String msg) {
        Log.i(TAG, "激励视频广告请求失败" + msg);
        // Load failures are reported with the SDK's message and the platform tag so the caller can
        // tell which source failed.
        adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_FAIL,msg,getPlatTag());
      }


    }, true);
    mRewardVideoAd.load();
  }

  @Override
  protected void doShowCachedAd(Activity activity, AdContainer adContainer, @NonNull AdControlParams adControlParams) {
    // The show step runs through showIfUIValid, so the activity and container must still be usable
    // when it fires.
    showIfUIValid(activity, adContainer, new Runnable() {
      @Override
      public void run() {
        // Guards against show being called before any load, reporting a no-ad error instead of
        // throwing.
        if (mRewardVideoAd == null) {
          adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW,"mRewardVideoAd为空",getPlatTag());
          return;
        }
        // Sets the skip dialog and reward countdown just before each show.
        mRewardVideoAd.setShowDialogOnSkip(true);
        mRewardVideoAd.setUseRewardCountdown(true);
        mRewardVideoAd.show();
      }
    });

  }

  @Override
  @NonNull
  public ADStyle getAdStyle() {
    return ADStyle.REWARD_VIDEO;
  }

  @Override
  protected String getPlatTag() {
    return "baidu-sdk";
  }

  @Override
  public boolean isCacheValid() {
    // Valid only when an ad object exists and the SDK reports it ready to play.
    return mRewardVideoAd != null && mRewardVideoAd.isReady();
  }

  @Override
  public AdInfoBean getAdInfoBean() {
    // Returns a new empty info bean on every call; no details are taken from the loaded ad.
    return new AdInfoBean();
  }
}
