/*
 * Holds process-wide ad settings and offers the static entry points that callers use to load or
 * show ads. The current CommonAdConfig lives in a volatile field. The static initializer seeds it
 * from a cached config response, init swaps in a freshly built instance, and setupLocalAd passes
 * the local ad map into it. Each load or show method gets a director from AdDirectorFactory for
 * the position and chains setters for style, current config, listener and view or activity
 * arguments, then calls loadAd or showAd. Timeouts are reported through AdvLogger.
 */
package androidx.appcompat.widget.shadow.xmanager;

import android.app.Activity;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.api.AdvApiUrl;
import androidx.appcompat.widget.shadow.interfaces.AdShowListener;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.platform.csj.TTAdManagerHolder;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.api.ApiCache;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告管理
 */
public class AdvManager {

    public static final String ADV_PLAT_TYPE_BXM = "bianxianmao";//变现猫

    //穿山甲
    public static final String ADV_PLAT_TYPE_CSJ = "toutiaosdk-sdk";
    //广点通
    public static final String ADV_PLAT_TYPE_GDT = "gdtsdk-sdk";
    //百度
    public static final String ADV_PLAT_TYPE_BAIDU = "baidu-sdk";
    //kuaishou
    public static final String ADV_PLAT_TYPE_KS = "kssdk-sdk";
    public static final String ADV_PLAT_TYPE_GOOGLE = "googlesdk-sdk";
    public static final String ADV_PLAT_TYPE_AIWALI = "aiwali-sdk";
    public static final String ADV_PLAT_TYPE_ONE_WAY = "oneway";
    public static final String ADV_PLAT_TYPE_JHBX = "jhbx-sdk";
    public static final String ADV_PLAT_TYPE_MBRODGE = "mbridge-sdk";
    public static final String ADV_PLAT_TYPE_ZDZJ = "zdzj";
    public static final String ADV_PLAT_TYPE_TOPON = "topon-sdk";

    public static boolean hideSplashAndBanner = false;
    public static final int POLL_AD_TYPE_WEIGHT = 1;//随机权重
    public static final int POLL_AD_TYPE_ORDER = 2;//顺序权重
    public static final int POLL_AD_TYPE_ORDER_CPM_LIMIT = 3;//顺序权重带CPM限制
    public static int pollAdType = POLL_AD_TYPE_WEIGHT; //请求广告的轮询方式  权重轮询是1 ，顺序轮询是2

    public static int defaultAdShowLimitEveryday = 1; //默认广告被这一天内可展示的次数  默认1

    public static boolean isShowAdPositionTip = false;  //是否展示广告位提示

    /**
     * Left false by default; AdvLogger.sendAdvLog returns early without logging or uploading while
     * it stays false.
     */
    public static boolean isUploadADLog;

    /**
     * Volatile so a config swapped in by init is seen by other threads. init replaces the
     * reference rather than changing the old object, but setupLocalAd does change the current
     * instance in place.
     */
    private static volatile CommonAdConfig sAdConfig = new CommonAdConfig();
    public static boolean reviewMode = false;

    public static boolean isBannerIconClose = false;  //出现icon 是否关闭

    /**
     * Read only by the two interstitial show methods; the other load and show entry points ignore
     * it.
     */
    private static boolean isVipMode = false;

    public static boolean isVipMode() {
        return isVipMode;
    }

    public static void setVipMode(boolean vipMode) {
        isVipMode = vipMode;
    }

    public static void enableLockScreenAd(final boolean enable) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //单个控件的广告创建
    public static void init(List<AdvConfigBean.CacheDataBean.AdvPositionBean> advPositionList) {
        // A null list keeps the current config. Otherwise a brand new CommonAdConfig replaces the
        // old one instead of being mutated, and it is seeded with the current local ad map before
        // other threads can see it.
        if (advPositionList != null) {
            CommonAdConfig adConfig = new CommonAdConfig();
            adConfig.init(advPositionList, sLocalAdMap);
            sAdConfig = adConfig;
        }
    }

    /**
     * Declared before the static block below, so it already holds an empty map when that block
     * calls init. Moved after the block, init would receive null.
     */
    private static Map<ADStyle, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> sLocalAdMap = new HashMap<>();


    static {
        // Runs at class load with the last cached config response. Only a successful response with
        // data triggers init, so without a cache sAdConfig stays the instance created at its
        // declaration.
        ApiResponse apiResponse = ApiCache.getInstance().get(AdvApiUrl.sAdvConfig, new TypeToken<ApiResponse<AdvConfigBean>>() {
        }.getType());
        if (apiResponse != null && apiResponse.isSucceedWithData()) {

            LogUtils.i("使用缓存的广告配置");
            // If the cached data carries a null position list, init keeps the current config.
            init(((AdvConfigBean) apiResponse.getData()).getCacheData().getAdv_position());

        }
    }


    /**
     * The local map is stored and pushed into the current config before TTAdManagerHolder is
     * initialised with the application context.
     */
    @MainThread
    public static void initAdv(Map<ADStyle, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> adMap) {
        setupLocalAd(adMap);


        TTAdManagerHolder.init(AppContextHolder.getContext());
    }

    /**
     * Each later init seeds its new config with this same map, so the local map survives config
     * replacement.
     */
    public static void setupLocalAd(Map<ADStyle, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> adMap) {
        sLocalAdMap = adMap;
        if (sAdConfig != null) {
            sAdConfig.initLocalAd(sLocalAdMap);
        }
    }

    public static void loadAd(String position, ADStyle adType, AdShowListener adShowListener) {
        loadAd(position, adType, null, adShowListener);
    }

    /**
     * A null adControlParams becomes a fresh instance. Either way userId is overwritten with the
     * device id, so an object passed in by the caller is modified. This is the only path that uses
     * USE_LOAD and calls setPosition.
     */
    public static void loadAd(String position, ADStyle adType, AdControlParams adControlParams, AdShowListener adShowListener) {
        AdDirector adDirector = AdDirectorFactory.getAdDirector(position, AdDirectorFactory.USE_LOAD);
        if (adControlParams == null) {
            adControlParams = new AdControlParams();
        }
        adControlParams.userId = DeviceUtils.getDeviceId();
        adDirector.setPosition(position)
                .setAdStyle(adType).setAdControlParams(adControlParams)
                .setCommonAdConfig(sAdConfig)
                .setAdShowListener(adShowListener)
                .loadAd();
    }


    /**
     * Reports under the all-platforms value, with position passed as both tag id and position,
     * plus the style's type code and ERROR_AD_SHOW_TIMEOUT. The six-argument overload fills app id
     * with "0".
     */
    public static void sendTimeOutLog(@NonNull ADStyle adStyle, String position) {
        AdvLogger.sendAdvLog(AdvLogger.LOG_ADV_PLAT_ALL, position, AdvLogger.getLogStartType(adStyle), AdvLogger.LOG_ADV_EVENT_TIMEOUT, ADConstants.ERROR_AD_SHOW_TIMEOUT, position);
    }

    public static void showInterstitialAdv
            (Activity activity, String position, AdShowListener adShowListener) {
        // With VIP mode on, no director is created: the listener, if present, gets showOnVip and
        // the method returns.
        if (isVipMode) {
            if (adShowListener != null) {
                adShowListener.showOnVip();
            }
            return;
        }

        AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW)
                .setAdStyle(ADStyle.INTERSTITIAL)
                .setAdShowListener(adShowListener)
                .setActivity(activity).setCommonAdConfig(sAdConfig)
                .showAd();
    }

    //        新的插屏广告
    public static void showNewInterstitialAdv
    (Activity activity, String position, AdShowListener adShowListener) {

        if (isVipMode) {
            if (adShowListener != null) {
                adShowListener.showOnVip();
            }
            return;
        }


        AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW)
                .setAdStyle(ADStyle.NEW_INTERSTITIAL)

                .setAdShowListener(adShowListener)
                .setActivity(activity).setCommonAdConfig(sAdConfig)
                .showAd();
    }


    /**
     * Unlike loadAd, adControlParams is passed through as given, even when null, and no device id
     * is set on it.
     */
    public static void showSplashAdv(String position, AdContainer adContainer, View skipContainer, AdControlParams adControlParams, AdShowListener adShowListener) {
        // Splash takes no Activity parameter; the director is handed ActivityUtils.getTopActivity() instead.
        AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW)
                .setAdStyle(ADStyle.SPLASH)
                .setAdContainer(adContainer)
                .setSkipContainer(skipContainer)
                .setCommonAdConfig(sAdConfig)
                .setActivity(ActivityUtils.getTopActivity())
                .setAdControlParams(adControlParams)
                .setAdShowListener(adShowListener)
                .showAd();
    }


    /**
     * Builds its own AdControlParams carrying the device id and uses the top activity. Position
     * reaches the director only through the factory call, since setPosition is not called.
     */
    public static void showRewardVideo(String position, AdShowListener adShowListener) {
        AdDirector adDirector = AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW);
        AdControlParams adControlParams = new AdControlParams();
        adControlParams.userId = DeviceUtils.getDeviceId();
        adDirector.setAdStyle(ADStyle.REWARD_VIDEO)
                .setCommonAdConfig(sAdConfig)

                .setActivity(ActivityUtils.getTopActivity())
                .setAdControlParams(adControlParams)
                .setAdShowListener(adShowListener)
                .showAd();

    }

    //    全屏视频
    public static void showFullScreenVideo(String position, @NonNull Activity activity, AdShowListener adShowListener) {
        // Uses the caller's activity rather than the top activity and sets no control params or
        // container.
        AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW)
                .setAdStyle(ADStyle.FULL_SCREEN_VIDEO)
                .setCommonAdConfig(sAdConfig)

                .setActivity(activity)
                .setAdShowListener(adShowListener)
                .showAd();
    }

    //    显示浮窗
    public static void showFloatIcon(String position, @NonNull Activity activity, AdContainer adContainer, AdShowListener adShowListener) {
        // Needs both the caller's activity and a container; no control params are set.
        AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW)
                .setAdStyle(ADStyle.FLOAT_ICON)
                .setCommonAdConfig(sAdConfig)

                .setAdContainer(adContainer)
                .setActivity(activity)
                .setAdShowListener(adShowListener)
                .showAd();
    }


    /**
     * Delegates with control params from AdControlParams.createByScale, given 16, 9 and the
     * caller's scale.
     */
    public static void showBanner(String position, AdContainer adContainer, View mIconClose, AdShowListener adShowListener, int scale) {
        AdControlParams adControlParams = AdControlParams.createByScale(16, 9, scale);
        showBanner(position, adContainer, mIconClose, adShowListener, adControlParams);
    }

    public static void showBanner(String position, AdContainer adContainer, View mIconClose, AdShowListener adShowListener, AdControlParams adControlParams) {
        // The close view goes to the director through setClose; banners get no activity.
        AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW)
                .setAdStyle(ADStyle.BANNER)
                .setCommonAdConfig(sAdConfig)

                .setAdContainer(adContainer)
                .setAdShowListener(adShowListener)
                .setAdControlParams(adControlParams)
                .setClose(mIconClose)
                .showAd();
    }


    public static void showMinBanner(String position, AdContainer adContainer, View mIconClose, AdControlParams adControlParams, AdShowListener adShowListener) {
        // Same chain as showBanner except for the MIN_BANNER style and control params supplied
        // directly by the caller.
        AdDirectorFactory.getAdDirector(position, AdvLogger.LOG_ADV_EVENT_SHOW)
                .setAdStyle(ADStyle.MIN_BANNER)
                .setCommonAdConfig(sAdConfig)

                .setAdContainer(adContainer)
                .setAdShowListener(adShowListener)
                .setAdControlParams(adControlParams)
                .setClose(mIconClose)
                .showAd();
    }
}
