/*
 * Runs ad and loading-dialog requests that page script sends to the web page activity. showAd
 * parses the request JSON into an AdAttributeBean and picks a show method by its style. Each show
 * method parses the same JSON again, switches to the UI thread and passes an AdRecordLog subclass
 * to AdvManager. The callbacks of that subclass answer the script's JsResultHandler, with code 0
 * for a finished ad and -1 for an error. All UI work goes through the static
 * WebPageActivityApp.sInstance. Some show methods put up the timed loading dialog before
 * requesting the ad and take it down on show, close or error.
 */
package org.cocos2dx.javascript.h5.helper;

import android.graphics.Color;

import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.adlib.R;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.dsbridge.JsResultHandler;
import com.lanrorex.basebiz.utils.ToastUtils;

import org.cocos2dx.javascript.bridge.bean.AdAttributeBean;
import org.cocos2dx.javascript.h5.WebPageActivityApp;
import org.cocos2dx.javascript.stats.AdRecordLog;
import org.json.JSONObject;

public class H5UIHelper {

    /**
     * Hands the work to ThreadUtils.runOnUiThread, so it may be called from ad callbacks on any
     * thread. It does nothing once the activity instance is gone.
     */
    public void hideLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebPageActivityApp.sInstance != null)
                    WebPageActivityApp.sInstance.dismissLoadingDialog();
            }
        });
    }

    /**
     * Entry point from script: the "style" field picks the ad kind. The page must send the style
     * strings exactly as written here, including "interstital". The request is handed on as the
     * raw JSON string, so each show method parses its own AdAttributeBean.
     */
    public void showAd(JSONObject params, JsResultHandler<ApiResponse> handler) {
        String adAttributeData = params.toString();
        try {
            AdAttributeBean parameters = GsonUtils.fromJson(adAttributeData, AdAttributeBean.class);
            // A missing style makes the string switch throw; that, like a parse failure, is caught
            // below, printed and answered with -1.
            switch (parameters.style) {
                case "rewardVideo": {
                    showVideoAd(adAttributeData, handler);
                    break;
                }
                case "fullScreenVideo":
                    showFullScreenVideoAd(adAttributeData, handler);
                    break;
                case "splash":

                    break;
                case "interstital":
                    showInterstitial(adAttributeData, handler);
                    break;
                case "newInterstitial":
                    showNewInterstitial(adAttributeData, handler);
                    break;
                case "banner":

                    break;
                case "minBanner":

                    break;
                case "floatIcon": {

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures and a missing style end here, and the page gets code -1 instead of
            // waiting for an ad callback.
            ApiResponse error = new ApiResponse();
            error.setCode(-1);
            handler.complete(error);
        }
    }

    /**
     * Full-screen video. The loading dialog goes up before the request. The page is answered once,
     * either on close (0) or on error (-1), and the dialog is hidden in both cases.
     */
    public void showFullScreenVideoAd(String data, JsResultHandler<ApiResponse> handler) {
        AdAttributeBean attr = GsonUtils.fromJson(data, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //点击加载广告时显示loading框
                showLoading();
                // The activity is passed as the host for the ad, and attr.posId picks the
                // placement.
                AdvManager.showFullScreenVideo(attr.posId, WebPageActivityApp.sInstance, new AdRecordLog(attr, ADStyle.FULL_SCREEN_VIDEO) {

                    @Override
                    public void onADClose() {
                        //关闭加载框
                        hideLoading();
                        ApiResponse reward = new ApiResponse();
                        //播放完全屏视频广告的code
                        reward.setCode(0);
                        handler.complete(reward);
                    }

                    @Override
                    public void onADShow() {
                        super.onADShow();
                        if (WebPageActivityApp.sInstance != null) {
                            // Sets the activity's view background to black, with 10dp converted to
                            // pixels by SizeUtils as the second argument. It is skipped if the
                            // activity has gone while the ad was loading.
                            WebPageActivityApp.sInstance.showViewBg(ColorUtils.getColor(R.color.black), SizeUtils.dp2px(10));
                        }
                    }

                    @Override
                    public void showOnError() {
                        // The base AdRecordLog error handling runs first; only after that is the
                        // dialog hidden and the page given -1.
                        super.showOnError();
                        hideLoading();
                        ApiResponse reward = new ApiResponse();
                        reward.setCode(-1);
                        handler.complete(reward);
                    }
                });
            }
        });
    }

    /**
     * Classic interstitial with no loading dialog. If there is no activity instance when the
     * UI-thread turn runs, no ad is requested and the handler is never completed.
     */
    public void showInterstitial(String data, JsResultHandler<ApiResponse> handler) {
        AdAttributeBean attr = GsonUtils.fromJson(data, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebPageActivityApp.sInstance != null) {
                    AdvManager.showInterstitialAdv(WebPageActivityApp.sInstance, attr.posId, new AdRecordLog(attr, ADStyle.INTERSTITIAL) {

                        @Override
                        public void onADClose() {
                            // Code 0 is sent only when the ad closes; a shown but unclosed ad
                            // leaves the page waiting.
                            ApiResponse reward = new ApiResponse();
                            //播放完插屏广告后code
                            reward.setCode(0);
                            handler.complete(reward);
                        }

                        @Override
                        public void showOnError() {
                            super.showOnError();
                            ApiResponse reward = new ApiResponse();
                            reward.setCode(-1);
                            handler.complete(reward);
                        }
                    });
                }
            }
        });
    }

    /**
     * Goes through the UI thread like hideLoading, so callers on any thread can use it. It passes
     * 0L and 15000L to showTimedLoading and does nothing without an activity instance.
     */
    public void showLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebPageActivityApp.sInstance != null)
                    WebPageActivityApp.sInstance.showTimedLoading(0L, 15000L);
            }
        });
    }

    /**
     * Newer interstitial. The loading dialog goes up before the request and comes down as soon as
     * the ad shows or fails. That way the dialog never covers the ad, and the page is answered
     * later on close (0) or on error (-1).
     */
    public void showNewInterstitial(String data, JsResultHandler<ApiResponse> handler) {
        AdAttributeBean attr = GsonUtils.fromJson(data, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebPageActivityApp.sInstance != null) {
                    showLoading();
                    AdvManager.showNewInterstitialAdv(WebPageActivityApp.sInstance, attr.posId, new AdRecordLog(attr, ADStyle.NEW_INTERSTITIAL) {
                        @Override
                        public void onADClose() {
                            ApiResponse reward = new ApiResponse();
                            //播放完插屏广告后code
                            reward.setCode(0);
                            handler.complete(reward);
                        }

                        @Override
                        public void onADShow() {
                            hideLoading();
                            super.onADShow();
                            // Applies the ARGB color parsed from "#80000000" to the view
                            // background, with 0 as the second argument.
                            WebPageActivityApp.sInstance.showViewBg(Color.parseColor("#80000000"), 0);
                        }

                        @Override
                        public void showOnError() {
                            hideLoading();
                            super.showOnError();
                            ApiResponse reward = new ApiResponse();
                            reward.setCode(-1);
                            handler.complete(reward);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rewarded video. The loading dialog goes up, then the ad is requested. The result code
     * depends on whether the reward was earned when the ad closes.
     */
    public void showVideoAd(String data, JsResultHandler<ApiResponse> handler) {
        AdAttributeBean attr = GsonUtils.fromJson(data, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //点击加载广告时显示loading框
                showLoading();
                try {
                    // The try covers only what AdvManager.showRewardVideo throws while being
                    // called on this UI-thread turn. Callbacks that fire later are outside it.
                    AdvManager.showRewardVideo(attr.posId, new AdRecordLog(attr, ADStyle.REWARD_VIDEO) {
                        // 激励广告达到限制上限
                        @Override
                        public void onADReachLimit() {
                            // Toast text depends on AdLimitManager: one message when the limit is
                            // reached on all platforms, a try-later tip otherwise. This callback
                            // does not complete the handler.
                            ToastUtils.showLong(StringUtils.getString(AdLimitManager.get()
                                    .isAdReachedLimitForAllPlat() ? com.lanrorex.popstar.R.string.ad_reach_limit : com.lanrorex.bizlib.R.string.tip_try_later));
                        }

                        @Override
                        public void onUserReward() {
                            super.onUserReward();
                        }

                        @Override
                        public void onADShow() {
                            super.onADShow();
                            if (WebPageActivityApp.sInstance != null) {
                                WebPageActivityApp.sInstance.showViewBg(ColorUtils.getColor(R.color.black), SizeUtils.dp2px(10));
                            }
                        }

                        @Override
                        public void onADClose() {
                            //关闭加载框
                            hideLoading();
                            ApiResponse reward = new ApiResponse();
                            //播放完视频广告的code
                            reward.setCode(isRewarded() ? 0 : -1);
                            handler.complete(reward);
                        }

                        @Override
                        public void showOnError() {
                            super.showOnError();
                            hideLoading();
                            ApiResponse reward = new ApiResponse();
                            reward.setCode(-1);
                            handler.complete(reward);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A request that throws synchronously is answered with -1 so the script does
                    // not wait for a callback.
                    ApiResponse reward = new ApiResponse();
                    reward.setCode(-1);
                    handler.complete(reward);
                }
            }
        });
    }
}
