/*
 * Loads a banner through the SDK's ATBannerView and later attaches that view to the app's ad
 * container. doLoadAndCacheAd builds the view at the size in the control params, routes SDK
 * callbacks to markCacheLoaded and adSDKListener, and starts the load. doShowCachedAd adds that
 * same view to the container once showIfUIValid runs its Runnable. The view field is the only
 * state shared between the two steps, so a show with no prior load reports an error instead.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.topon;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.LogUtils;

public class ToponBannerAd extends AbsAdPlayer {

    private String TAG = "topon";
    /**
     * Null until the first load; each load replaces it with a new view.
     */
    ATBannerView mBannerView;


    /**
     * Each call creates a fresh view with the given placement id, and sets the requested width and
     * height as FrameLayout params, so the view keeps that size when it is added to the container.
     */
    private void requestBannerAd(Context context, String placementId, AdControlParams adControlParams) {
        mBannerView = new ATBannerView(context);
        mBannerView.setPlacementId(placementId);
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(adControlParams.width, adControlParams.height));
        mBannerView.setBannerAdListener(new ATBannerListener() {
            //Callback when an ad is loaded.
            //加载广告时回调。
            @Override
            public void onBannerLoaded() {
                LogUtils.i(TAG, "onBannerLoaded:");
                // Only a successful load marks the cache as loaded; nothing is shown until
                // doShowCachedAd is called.
                markCacheLoaded();
            }

            //Called when the banner is clicked.
            //点击Banner时调用。
            @Override
            public void onBannerClicked(ATAdInfo entity) {
                LogUtils.i(TAG, "onBannerClicked:" + entity.toString());
                adSDKListener.onADClick();
            }

            //Callback when loading an ad fails.
            //加载广告失败时回调。
            @Override
            public void onBannerFailed(AdError adError) {
                LogUtils.i(TAG, "onBannerFailed error:" + adError.getFullErrorInfo());
                try {
                    // The SDK gives the code as a String. A numeric code such as "4001" is passed
                    // on as 4001; a non-numeric one makes parseInt throw, and the catch sends
                    // ERROR_CACHE_UNKNOWN with the same message instead.
                    adSDKListener.onErr(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo(), getPlatTag());
                } catch (Exception e) {
                    e.printStackTrace();
                    adSDKListener.onErr(ADConstants.ERROR_CACHE_UNKNOWN, adError.getFullErrorInfo(), getPlatTag());
                }
            }

            //Called when an ad is displayed.
            //加载完成并在容器中显示时调用。
            @Override
            public void onBannerShow(ATAdInfo entity) {
                LogUtils.i(TAG, "onBannerShow:" + entity.toString());
                adSDKListener.onADShow();
            }

            //Called when the ad closes.
            //广告关闭时调用。
            @Override
            public void onBannerClose(ATAdInfo entity) {
                LogUtils.i(TAG, "onBannerClose:" + entity.toString());
                adSDKListener.onADClose();
            }

            //Called when automatic refresh fails.
            //自动刷新失败时调用。
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                // Refresh failures are only logged and never reach adSDKListener.
                LogUtils.i(TAG, "onBannerAutoRefreshed:" + adError.getFullErrorInfo());

            }

            //Called on successful auto refresh.
            //自动刷新成功时调用。
            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                // Successful refreshes are likewise only logged; no extra listener call is made
                // here.
                LogUtils.i(TAG, "onBannerAutoRefreshed:" + entity.toString());
            }
        });
        mBannerView.loadAd();

    }


    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, @NonNull AdControlParams adControlParams) {
        // The plan's tag id serves as the SDK placement id.
        requestBannerAd(context, plan.getTagid(), adControlParams);
    }

    @Override
    protected void doShowCachedAd(Activity activity, AdContainer adContainer, @NonNull AdControlParams adControlParams) {
        // This checks only that a load was started, not that it succeeded.
        if (mBannerView == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag());
            return;
        }
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                // The view is added as it is, with the layout params set when it was loaded.
                adContainer.addView(mBannerView);
            }
        });
    }


    @Override
    @NonNull
    public ADStyle getAdStyle() {
        // Returns MIN_BANNER even when the manager created this player for BANNER.
        return ADStyle.MIN_BANNER;
    }

    @NonNull
    @Override
    protected String getPlatTag() {
        return "topon-sdk";
    }


}
