/*
 * Loads and shows a Kuaishou reward video through AbsAdPlayer. doLoadAndCacheAd calls
 * requestRewardAd, which clears mRewardVideoAd, requests ads with screen orientation 1 and keeps
 * the first one before calling markCacheLoaded. doShowCachedAd plays the ad through showIfUIValid
 * with a listener that relays clicks, dismissal, errors, play start, play end and reward
 * verification to adSDKListener. isCacheValid also asks the SDK whether the held ad is still
 * enabled. getAdInfoBean reads the ad's metadata from a JSON serialisation of the SDK object.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSRewardVideoAd extends AbsAdPlayer {
    private String TAG = "KsRewardVideoAd";
    /**
     * Cleared at the start of each request and replaced by the first loaded ad.
     */
    private KsRewardVideoAd mRewardVideoAd;

    private void requestRewardAd(String tagId) {
        mRewardVideoAd = null;

        // Screen orientation 1 is passed as it stands. Long.parseLong throws for a tag id that is
        // not numeric, and nothing here catches it.
        KsScene scene  = new KsScene.Builder(Long.parseLong(tagId)).screenOrientation(1).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "激励视频广告请求失败" + code + msg);
                adSDKListener.onErr(code, msg, getPlatTag());
            }

            @Override
            public void onRequestResult(int count) {
                // The result count is only logged; success or failure is decided in
                // onRewardVideoAdLoad or onError.
                Log.i(TAG, "激励视频广告请求结果返回 " + count);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty list is reported as error -1100004; only the first ad is kept.
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    Log.i(TAG, "激励视频广告请求成功");

                    markCacheLoaded();
                } else {
                    adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_FAIL, "", getPlatTag());
                }
            }
        });
    }

    private void showRewardVideoAd(Activity activity) {
        // This fires when no load has succeeded, or when a newer request cleared the ad before the
        // show.
        if (mRewardVideoAd == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "mRewardVideoAd为空", getPlatTag());
            return;
        }
        KsRewardVideoAd.RewardAdInteractionListener mRewardVideoAdListener = new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked");
                adSDKListener.onADClick();
            }

            @Override
            public void onPageDismiss() {
                Log.i(TAG, "onPageDismiss");
                adSDKListener.onADClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Log.i(TAG, "onVideoPlayError");
                adSDKListener.onErr(code, extra + "", getPlatTag());
            }

            @Override
            public void onVideoPlayEnd() {
                Log.i(TAG, "onVideoPlayEnd");
                adSDKListener.onADEnd();
            }

            // The show event is tied to the start of playback; this listener has no separate show
            // callback.
            @Override
            public void onVideoPlayStart() {
                Log.i(TAG, "onVideoPlayStart");

                adSDKListener.onADShow();
            }

            // Skipping to the end is reported the same way as a full playback, so onADEnd fires in
            // both cases.
            @Override
            public void onVideoSkipToEnd(long playDuration) {
                adSDKListener.onADEnd();
            }

            @Override
            public void onRewardVerify() {
                Log.i(TAG, "onRewardVerify");
                adSDKListener.onUserReward();
            }
        };
        mRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdListener);
        // Played with a null play config.
        mRewardVideoAd.showRewardVideoAd(activity, null);
    }


    @Override
    protected void doLoadAndCacheAd(@NonNull Context context,
                                    @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean,
                                    @NonNull AdControlParams params) {
        requestRewardAd(planBean.getTagid());
    }

    @Override
    @NonNull
    public ADStyle getAdStyle() {
        return ADStyle.REWARD_VIDEO;
    }

    @Override
    protected void doShowCachedAd(Activity activity, AdContainer container, @NonNull AdControlParams params) {
        // The null check on mRewardVideoAd happens inside showRewardVideoAd, so it runs only if
        // showIfUIValid invokes the runnable.
        showIfUIValid(activity, container, new Runnable() {
            @Override
            public void run() {
                showRewardVideoAd(activity);
            }
        });
    }

    @Override
    public boolean isCacheValid() {
        // Returns false for a null ad without calling the SDK; otherwise the SDK's isAdEnable
        // decides.
        return mRewardVideoAd != null && mRewardVideoAd.isAdEnable();
    }

    @Override
    public AdInfoBean getAdInfoBean() {
        AdInfoBean adInfoBean = new AdInfoBean();
        try {
            // Serialises the SDK object with Gson and walks b, then adInfoList[0], then
            // adBaseInfo. A missing level is stopped by the isNotEmpty checks and leaves an empty
            // bean. Only JSONException is caught here.
            JSONObject jsonObject = new JSONObject(GsonUtils.toJson(mRewardVideoAd));

            JSONObject bObject = jsonObject.optJSONObject("b");
            if (ObjectUtils.isNotEmpty(bObject)) {

                JSONArray adInfoList = bObject.optJSONArray("adInfoList");
                if (ObjectUtils.isNotEmpty(adInfoList) && adInfoList.length() > 0) {

                    JSONObject info = adInfoList.getJSONObject(0);
                    JSONObject adBaseInfo = info.optJSONObject("adBaseInfo");

                    if (ObjectUtils.isNotEmpty(adBaseInfo)) {

                        String adOperationType = adBaseInfo.optString("adOperationType");
                        // adOperationType "2" gives TYPE_APP_PLAY with the ad description and
                        // product name. "1" gives TYPE_APP_DOWNLOAD with the app description,
                        // name, package and category. Any other value leaves the bean unfilled.
                        if (ObjectUtils.equals(adOperationType, "2")) {
                            adInfoBean.adType = AdInfoBean.TYPE_APP_PLAY;
                            adInfoBean.title = adBaseInfo.optString("adDescription");
                            adInfoBean.appName = adBaseInfo.optString("productName");
                        } else if (ObjectUtils.equals(adOperationType, "1")) {
                            adInfoBean.adType = AdInfoBean.TYPE_APP_DOWNLOAD;
                            adInfoBean.title = adBaseInfo.optString("appDescription");
                            adInfoBean.appName = adBaseInfo.optString("appName");
                            adInfoBean.appPackageName = adBaseInfo.optString("appPackageName");


                            // Category is set only for download-type ads.
                            adInfoBean.category = adBaseInfo.optString("appCategory");
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfoBean;
    }

    @Override
    public void prepare(@NonNull Context context) {


    }

    @Override
    protected String getPlatTag() {
        // The same platform tag as KSInterstitialAd, passed with every error this player reports.
        return "kssdk-sdk";
    }
}
