/*
 * Registers the CSJ ad platform: the static init sets up the shared TTAdManagerHolder and builds a
 * TTAdNative, and getAdLoader maps each ADStyle to a new CSJ player object. The no-argument init
 * hands the application context to the static init and logs before and after.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lanrorex.basebiz.AppContextHolder;

public class CsjAdManager extends AbsAdPlatformManager {
    /**
     * Static, so it is held at class level rather than per manager, and it is replaced on every
     * init call.
     */
    private static TTAdNative mTTAdNative;

    /**
     * The holder is always initialised with the application context, while the native loader is
     * built from the context passed in.
     */
    public static void init(Context context) {
        TTAdManagerHolder.init(AppContextHolder.getContext());
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        mTTAdNative = ttAdManager.createAdNative(context);
        LogUtils.d("穿山甲SDK版本号", ttAdManager.getSDKVersion());
    }

    @Override
    @Nullable
    protected IAdLoader getAdLoader(ADStyle adStyle) {
        AbsAdPlayer adLoader = null;
        switch (adStyle) {
            case REWARD_VIDEO:
                adLoader = new CsjRewardedVideoAd();
                break;
            case SPLASH: //开屏广告
                adLoader = new CsjSplashAd();
                break;
            case FULL_SCREEN_VIDEO: //全屏视频
            case NEW_INTERSTITIAL:// 新插屏
                adLoader = new CsjFullScreenVideoAd();
                break;
            case INTERSTITIAL: //插屏
                adLoader = new CsjInterstitialAd();
                break;
            case MIN_BANNER: //小banner接入
            case BANNER:
                adLoader = new CsjBanner();
                break;
            default:
                break;
        }
        return adLoader;
    }

    @Override
    public void init() {
        LogUtils.d("adinit", "csj start");
        init(AppContextHolder.getContext());
        LogUtils.d("adinit", "csj end");
    }
}
