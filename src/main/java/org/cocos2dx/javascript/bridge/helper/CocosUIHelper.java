/*
 * Bridges calls from the JavaScript game layer to native Android UI and ads. Each public method
 * takes a JSON string and/or a callbackId, parses the JSON with Gson or JSONObject, hops to the
 * main thread through ThreadUtils.runOnUiThread, and acts on the static AppActivity.sInstance or
 * on AdvManager. Results reach JS only through CocosBridge.jsCallbackSuccess or jsCallbackFail
 * with the same callbackId. Most of these calls come from inside an AdRecordLog subclass, whose
 * overridden ad lifecycle hooks decide success or failure. showAd routes by the style field to the
 * show* methods, and preloadAd routes the same style strings to AdvManager.loadAd. The only
 * mutable fields are the cached toast and the JSON it was built from, both used by showToast on
 * the UI thread.
 */
package org.cocos2dx.javascript.bridge.helper;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.model.AdCollectBean;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import cn.app.net.api.ApiService;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.adlib.R;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.basebiz.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.biz.CloudControl;
import org.cocos2dx.javascript.biz.UserModel;
import org.cocos2dx.javascript.bridge.CocosBridge;
import org.cocos2dx.javascript.bridge.bean.AdAttributeBean;
import org.cocos2dx.javascript.route.Navigator;
import org.cocos2dx.javascript.stats.AdRecordLog;
import org.cocos2dx.javascript.stats.applog.logger.AppActLogger;
import org.json.JSONObject;

/**
 * Instances keep no ad state of their own; ad state lives in AppActivity and AdvManager, so each
 * call is independent apart from the toast cache.
 */
public class CocosUIHelper {

    /**
     * Toast reused across showToast calls whose JSON string is identical; it is created lazily on
     * the first call that has a non-empty title.
     */
    private Toast h5Toast;
    /**
     * Raw JSON string that h5Toast was built from, compared with equals to choose between
     * rebuilding the toast and reusing it.
     */
    private String toastParams;

    /**
     * Parses the bean on the calling thread, so a Gson failure throws into showAd's catch rather
     * than inside the Runnable. JS gets success when the float icon is closed and "error" when
     * showing fails. When sInstance is null, nothing is shown and callbackId is not answered.
     */
    private void showFloatIcon(String params, final String callbackId) {
        final AdAttributeBean bean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    AppActivity.sInstance.showFloatIconAd(bean, new AdRecordLog(bean, ADStyle.FLOAT_ICON) {
                        @Override
                        public void onADClose() {
                            // Closing counts as completion; JS is not told about clicks or other
                            // events in between.
                            CocosBridge.jsCallbackSuccess(callbackId, null);
                        }

                        @Override
                        public void showOnError() {
                            // The base hook runs before JS is answered.
                            super.showOnError();
                            CocosBridge.jsCallbackFail(callbackId, "error");
                        }
                    });
                }
            }
        });
    }

    /**
     * Success is sent right after hideBanner returns, not on any ad event; with no activity
     * instance, nothing is hidden and no callback is sent.
     */
    public void hideBannerAd(final String callbackId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    AppActivity.sInstance.hideBanner();
                    CocosBridge.jsCallbackSuccess(callbackId, null);
                }
            }
        });
    }

    public void hideFloatIconAd(final String callbackId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    AppActivity.sInstance.hideFloatIconAd();
                    CocosBridge.jsCallbackSuccess(callbackId, null);
                }
            }
        });
    }

    /**
     * Takes no callback. The full-screen and reward video paths also use it to clear the timed
     * loading overlay they show before the ad.
     */
    public void hideLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    AppActivity.sInstance.dismissLoadingDialog();
                }
            }
        });
    }

    public void hideMinBannerAd(final String callbackId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    AppActivity.sInstance.hideMinBanner();
                    CocosBridge.jsCallbackSuccess(callbackId, null);
                }
            }
        });
    }

    /**
     * Forwards three fields to AppActLogger.portActionLog on the caller's thread. optString
     * returns an empty string for a missing key, so absent fields are passed as empty strings, not
     * null. Malformed JSON is printed and dropped.
     */
    public void log(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            String materialId = jsonObject.optString("materialid");
            AppActLogger.portActionLog(jsonObject.optString("actentryid"), materialId, type, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON such as {"page":"webPage","data":{"url":...,"title":...}}. Unknown pages and
     * parse errors return silently, and no JS callback exists for this call.
     */
    public void navigateTo(final String params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String page = jsonObject.optString("page");
                    JSONObject data = jsonObject.optJSONObject("data");
                    switch (page) {
                        case "guide":
                            // The guide page is opened only once
                            if (CacheStores.defaultStore.getBoolean("SP_KEY_GUIDE_SHOWED", false)) {
                                return;
                            }
                            // The flag is written before navigating, so the guide counts as shown
                            // even if gotoGuidePage throws afterwards.
                            CacheStores.defaultStore.put("SP_KEY_GUIDE_SHOWED", true);
                            Navigator.gotoGuidePage();
                            return;
                        // guide2 opens the same guide page but neither reads nor sets the
                        // once-only flag, so it can repeat.
                        case "guide2":
                            Navigator.gotoGuidePage();
                            return;
                        case "agreement":
                            Navigator.gotoPolicyPage();
                            return;
                        case "privacy":
                            Navigator.gotoPrivacyPage();
                            return;
                        case "webPage":
                            // An absent data object or an empty url opens nothing, yet the debug
                            // log below is still written with the raw params.
                            if (data != null) {
                                String url = data.optString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    String title = data.optString("title");
                                    // With a title, the four-argument overload is used with empty
                                    // strings in its other two slots; without a title, only the
                                    // url is passed.
                                    if (!TextUtils.isEmpty(title)) {
                                        Navigator.gotoWebPageActivity(title, "", url, "");
                                    } else {
                                        Navigator.gotoWebPageActivity(url);
                                    }
                                }
                            }
                            LogUtils.d(new Object[]{"\u6253\u5f00\u7f51\u9875\uff0c\u5982\u672a\u6253\u5f00\uff0c\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e\u548c\u4f20\u9012\u4e86url",
                                    params});
                            return;
                        case "update":
                            // The call is guarded by the instance check even though update itself
                            // is called statically.
                            if (AppActivity.sInstance != null) {
                                AppActivity.update(true);
                            }
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads an ad ahead of time without showing it and without any JS callback. The style strings
     * must match those in showAd exactly, for example "interstital", or the default branch
     * silently does nothing.
     */
    public void preloadAd(String params) {
        try {
            AdAttributeBean bean = GsonUtils.fromJson(params, AdAttributeBean.class);
            // A missing style makes the string switch throw NullPointerException, and an
            // unparseable payload fails in fromJson; the catch absorbs both.
            switch (bean.style) {
                case "splash":
                    AdvManager.loadAd(bean.posId, ADStyle.SPLASH, new AdRecordLog(bean, ADStyle.SPLASH));
                    break;
                case "banner":
                    // Banner sizes are given as aspect ratios, 16:9 here and 64:10 for minBanner
                    // below; the third argument is 0 in both.
                    AdvManager.loadAd(bean.posId, ADStyle.BANNER, AdControlParams.createByScale(16, 9, 0),
                            new AdRecordLog(bean, ADStyle.BANNER));
                    break;
                case "minBanner":
                    AdvManager.loadAd(bean.posId, ADStyle.MIN_BANNER, AdControlParams.createByScale(64, 10, 0),
                            new AdRecordLog(bean, ADStyle.MIN_BANNER));
                    break;
                case "rewardVideo":
                    AdvManager.loadAd(bean.posId, ADStyle.REWARD_VIDEO, new AdRecordLog(bean, ADStyle.REWARD_VIDEO));
                    break;
                case "fullScreenVideo":
                    AdvManager.loadAd(bean.posId, ADStyle.FULL_SCREEN_VIDEO,
                            new AdRecordLog(bean, ADStyle.FULL_SCREEN_VIDEO));
                    break;
                case "interstital":
                    AdvManager.loadAd(bean.posId, ADStyle.INTERSTITIAL, new AdRecordLog(bean, ADStyle.INTERSTITIAL));
                    break;
                case "newInterstitial":
                    AdvManager.loadAd(bean.posId, ADStyle.NEW_INTERSTITIAL,
                            new AdRecordLog(bean, ADStyle.NEW_INTERSTITIAL));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGameLoadProgress(final String params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int progress = new JSONObject(params).optInt("progress");
                    if (AppActivity.sInstance != null) {
                        AppActivity.sInstance.setGameLoadProgress(progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for showing ads. In review mode or ad-free mode, every request succeeds at once
     * without showing anything, so JS flows that wait on an ad still continue. "splash" and
     * unknown styles return without answering callbackId.
     */
    public void showAd(String params, String callbackId) {
        try {
            if (CloudControl.isReviewMode()||CloudControl.adFreeMode) {
                CocosBridge.jsCallbackSuccess(callbackId, null);
                return;
            }
            // This parse only selects the branch; each show* method parses params again itself.
            AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
            switch (adAttributeBean.style) {
                case "banner":
                    showBannerAd(params, callbackId);
                    return;
                case "minBanner":
                    showMinBannerAd(params, callbackId);
                    return;
                case "rewardVideo":
                    showVideoAd(params, callbackId);
                    return;
                case "fullScreenVideo":
                    showFullScreenVideoAd(params, callbackId);
                    return;
                case "interstital":
                    showInterstitial(params, callbackId);
                    return;
                case "newInterstitial":
                    showNewInterstitial(params, callbackId);
                    return;
                case "splash":
                    return;
                case "floatIcon":
                    showFloatIcon(params, callbackId);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success is reported when the banner is shown, not when it is closed, because a banner stays
     * on screen; JS removes it with hideBannerAd.
     */
    public void showBannerAd(String params, final String callbackId) {
        final AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppActivity.sInstance != null) {
                        AppActivity.sInstance.showBanner(adAttributeBean.posId, new AdRecordLog(adAttributeBean, ADStyle.BANNER) {
                            @Override
                            public void onADShow() {
                                super.onADShow();
                                CocosBridge.jsCallbackSuccess(callbackId, null);
                            }

                            @Override
                            public void showOnError() {
                                super.showOnError();
                                CocosBridge.jsCallbackFail(callbackId, "error");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a timed loading overlay, then asks AdvManager for the full-screen video. Both close
     * and error clear the overlay through hideLoading before JS is answered, success on close and
     * "error" on failure.
     */
    public void showFullScreenVideoAd(String params, final String callbackId) {
        final AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    // 0L and 15000L are passed to showTimedLoading as they are.
                    AppActivity.sInstance.showTimedLoading(0L, 15000L);
                }
                AdvManager.showFullScreenVideo(adAttributeBean.posId, AppActivity.sInstance, new AdRecordLog(adAttributeBean, ADStyle.FULL_SCREEN_VIDEO) {
                    @Override
                    public void onADClose() {
                        CocosUIHelper.this.hideLoading();
                        CocosBridge.jsCallbackSuccess(callbackId, null);
                    }

                    @Override
                    public void onADShow() {
                        super.onADShow();
                        // On show, the activity's background view is set to black with a 10 dp
                        // value converted to pixels; for example, at a density of 3.0 that is 30
                        // px.
                        AppActivity.sInstance.showViewBg(ColorUtils.getColor(R.color.black), SizeUtils.dp2px(10.0f));
                    }

                    @Override
                    public void showOnError() {
                        super.showOnError();
                        CocosUIHelper.this.hideLoading();
                        CocosBridge.jsCallbackFail(callbackId, "error");
                    }
                });
            }
        });
    }

    /**
     * Success on close, failure on error. Unlike the video paths, no loading overlay is shown, so
     * none needs hiding.
     */
    public void showInterstitial(String params, final String callbackId) {
        final AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    AdvManager.showInterstitialAdv(AppActivity.sInstance,adAttributeBean.posId, new AdRecordLog(adAttributeBean, ADStyle.INTERSTITIAL) {
                        @Override
                        public void onADClose() {
                            CocosBridge.jsCallbackSuccess(callbackId, null);
                        }

                        @Override
                        public void showOnError() {
                            super.showOnError();
                            CocosBridge.jsCallbackFail(callbackId, "error");
                        }
                    });
                }
            }
        });
    }

    /**
     * The JS callback fires when the dialog is dismissed, not when it appears. cancelable defaults
     * to false when missing, and a missing title becomes an empty string.
     */
    public void showLoading(final String params, final String callbackId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String title = jsonObject.optString("title");
                    boolean cancelable = jsonObject.optBoolean("cancelable", false);
                    if (AppActivity.sInstance != null) {
                        AppActivity.sInstance.showLoadingDialog(title, cancelable, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CocosBridge.jsCallbackSuccess(callbackId, null);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as showBannerAd, but the whole bean is passed to the activity instead of only
     * posId.
     */
    public void showMinBannerAd(String params, final String callbackId) {
        final AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppActivity.sInstance != null) {
                        AppActivity.sInstance.showMinBanner(adAttributeBean, new AdRecordLog(adAttributeBean, ADStyle.MIN_BANNER) {
                            @Override
                            public void onADShow() {
                                super.onADShow();
                                CocosBridge.jsCallbackSuccess(callbackId, null);
                            }

                            @Override
                            public void showOnError() {
                                super.showOnError();
                                CocosBridge.jsCallbackFail(callbackId, "error");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same close and error handling as showInterstitial, with a dimmed background added while the
     * ad is on screen.
     */
    public void showNewInterstitial(String params, final String callbackId) {
        final AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    AdvManager.showNewInterstitialAdv(AppActivity.sInstance, adAttributeBean.posId,new AdRecordLog(adAttributeBean, ADStyle.NEW_INTERSTITIAL){
                        @Override
                        public void onADClose() {
                            CocosBridge.jsCallbackSuccess(callbackId, null);
                        }
                        @Override
                        public void onADShow() {
                            super.onADShow();
                            // #80000000 is ARGB black at alpha 0x80, which is 128 of 255, so about
                            // 50 percent translucent.
                            AppActivity.sInstance.showViewBg(Color.parseColor("#80000000"));
                        }

                        @Override
                        public void showOnError() {
                            super.showOnError();
                            CocosBridge.jsCallbackFail(callbackId, "error");
                        }
                    });
                }
            }
        });
    }

    /**
     * icon, image and mask are read but their values are discarded; only title and duration shape
     * the toast. duration defaults to 0, the value of Toast.LENGTH_SHORT.
     */
    public void showToast(final String params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String title = jsonObject.optString("title");
                    jsonObject.optString("icon");
                    jsonObject.optString("image");
                    int duration = jsonObject.optInt("duration", 0);
                    jsonObject.optLong("mask");
                    // The negated isNotEmpty returns early when the title is missing or empty, so
                    // nothing is shown and the cache is left untouched.
                    if (!ObjectUtils.isNotEmpty(title)) {
                        return;
                    }
                    // toastParams holds the raw JSON the current toast was built from. A new toast
                    // is created when none exists yet or when the old and new params
                    // differ.
                    if (CocosUIHelper.this.h5Toast == null || !ObjectUtils.equals(CocosUIHelper.this.toastParams, params)) {
                        // Example: two calls with the same JSON reuse one Toast. A call that
                        // differs only in duration builds a new one, because the whole raw string
                        // is compared, not the title alone.
                        CocosUIHelper.this.toastParams = params;
                        CocosUIHelper.this.h5Toast = Toasty.custom(AppContextHolder.getContext(), title, null, duration, false);
                        // In the middle of the screen, with no offset.
                        CocosUIHelper.this.h5Toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        // Same parameters again: reuse the existing toast and only update its text
                        ((TextView) CocosUIHelper.this.h5Toast.getView().findViewById(R.id.toast_text)).setText(title);
                    }
                    // Both the new and the reused toast are shown here; any exception, such as a
                    // missing toast_text view, is printed and the toast is not shown.
                    CocosUIHelper.this.h5Toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rewarded video. JS gets success only if the ad has reported a reward by the time it closes;
     * otherwise it gets "close". Show errors give "error" plus a try-later toast. Clicks and
     * rewards are also reported to the server through ApiService; the responses are ignored except
     * for the reward's callback_flag.
     */
    public void showVideoAd(String params, final String callbackId) {
        final AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.sInstance != null) {
                    // The overlay is cleared here only on error; the close path answers JS without
                    // calling hideLoading.
                    AppActivity.sInstance.showTimedLoading(0L, 15000L);
                }
                try {
                    AdvManager.showRewardVideo(adAttributeBean.posId,new AdRecordLog(adAttributeBean, ADStyle.REWARD_VIDEO) {
                        @Override
                        public void onADClick() {
                            super.onADClick();
                            // Fire-and-forget report: both observer hooks are empty, and null and
                            // false are passed to ApiObserver as they are.
                            ApiService.reportAdClick().subscribe(new ApiObserver<ApiResponse<Object>>(null, false) {
                                @Override
                                protected void onResult(@NonNull ApiResponse<Object> response) {
                                }

                                @Override
                                protected void onError(@NonNull ApiException e) {
                                }
                            });
                        }
                        @Override
                        public void onADClose() {
                            // The decision reads isRewarded at close time, so a reward reported
                            // only after onADClose does not turn this into success.
                            if (!isRewarded()) {
                                CocosBridge.jsCallbackFail(callbackId, "close");
                            } else {
                                CocosBridge.jsCallbackSuccess(callbackId, null);
                            }
                        }

                        @Override
                        public void onUserReward() {
                            super.onUserReward();
                            ApiService.reportUserReward().subscribe(new ApiObserver<ApiResponse<AdCollectBean>>(null, false) {
                                @Override
                                protected void onResult(@NonNull ApiResponse<AdCollectBean> response) {
                                    // When the server returns data with callback_flag set, an
                                    // analytics event named "__register" is sent with the current
                                    // user id.
                                    if (response.isSucceedWithData() && response.getData().callback_flag) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("userid", AccountManager.getInstance().getUserId());
                                        MobclickAgent.onEvent(AppContextHolder.getContext(), "__register", map);
                                        Log.e("register","调用友盟注册事件");
                                   }
                                }

                                @Override
                                protected void onError(@NonNull ApiException e) {
                                }
                            });
                        }

                        @Override
                        public void onADReachLimit() {
                            // Shows the limit message when every ad platform has reached its
                            // limit, and the generic try-later text otherwise; no JS callback is
                            // sent from this hook.
                            ToastUtils.showLong(StringUtils.getString(AdLimitManager.get().isAdReachedLimitForAllPlat()
                                    ? com.lanrorex.popstar.R.string.ad_reach_limit
                                    : com.lanrorex.bizlib.R.string.tip_try_later));
                        }

                        @Override
                        public void showOnError() {
                            super.showOnError();
                            // The loading overlay is cleared before JS is answered, and the
                            // try-later toast follows.
                            CocosUIHelper.this.hideLoading();
                            CocosBridge.jsCallbackFail(callbackId, "error");
                            ToastUtils.showLong(StringUtils.getString(com.lanrorex.bizlib.R.string.tip_try_later));
                        }

                        @Override
                        public void onADShow() {
                            super.onADShow();
                            // Same black background with a 10 dp inset as the full-screen video
                            // path.
                            AppActivity.sInstance.showViewBg(ColorUtils.getColor(R.color.black), SizeUtils.dp2px(10.0f));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A synchronous failure still answers JS, so the caller is not left waiting on
                    // callbackId.
                    CocosBridge.jsCallbackFail(callbackId, "error");
                }
            }
        });
    }

    /**
     * Starts a visitor login through UserModel and answers JS once, with the first value emitted:
     * non-null user info means success, and null means "error".
     */
    public void visitLogin(final String callbackId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LiveData<UserInfoData> visitLogin = new UserModel().visitLogin();
                // observeForever needs no lifecycle owner, but LiveData requires it to be called
                // on the main thread, which is why it runs inside runOnUiThread.
                visitLogin.observeForever(new Observer<UserInfoData>() {
                    @Override
                    public void onChanged(UserInfoData userInfoData) {
                        // The observer removes itself first, so later emissions cannot answer
                        // callbackId twice or keep the observer registered.
                        visitLogin.removeObserver(this);
                        if (userInfoData != null) {
                            CocosBridge.jsCallbackSuccess(callbackId, null);
                        } else {
                            CocosBridge.jsCallbackFail(callbackId, "error");
                        }
                    }
                });
            }
        });
    }
}
