/*
 * Maps ad styles to GDT-backed players and does one-time GDT SDK setup for the process.
 * getAdLoader acts as a factory: it returns a new player for splash, banner, min banner, reward
 * video or interstitial, and null for any other style. init guards setup with a class-wide lock
 * and a static flag, so the SDK is set up at most once per process however many manager instances
 * call it.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ylhad;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

import com.androidquery.callback.BitmapAjaxCallback;
import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.utils.ChannelDetector;
import com.lanrorex.habity.view.YlhRewardVideoAd;
import com.lanrorex.habity.view.YlhSplashAd;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;

public class GdtADManager extends AbsAdPlatformManager {
    public static final String TAG = "ADDirector";

    @Nullable
    @Override
    protected IAdLoader getAdLoader(ADStyle style) {
        // Styles with no case leave this null, which the @Nullable return passes on to callers;
        // every call builds a new player, so none are shared.
        AbsAdPlayer adPlayer = null;
        switch (style) {
            case SPLASH:
                adPlayer = new YlhSplashAd();
                break;
            case BANNER:
                adPlayer = new YlhNativeBannerAd();
                break;
            case MIN_BANNER:
                adPlayer = new YlhBanner2Ad();
                break;
            case REWARD_VIDEO:
                adPlayer = new YlhRewardVideoAd();
                break;
            case INTERSTITIAL:
                adPlayer = new YlhInterstitalAd();
                break;
        }

        return adPlayer;
    }

    /**
     * Static, so it is shared by all instances; it is read and written only inside the
     * synchronized block in init.
     */
    private volatile static boolean isInited = false;

    @Override
    public void init() {
        synchronized (GdtADManager.class) {
            if (!isInited) {
                // The flag is set before any SDK call, so if initWith or a later step throws,
                // later init calls will not retry.
                isInited = true;
                LogUtils.d(TAG, "adinit gdt start");
                GDTADManager.getInstance().initWith(AppContextHolder.getContext(), ADConstants.GDT_APPID);
                // The checks run in this order and the first match wins; when none match,
                // setChannel is not called at all.
                if (ChannelDetector.isChannel8()) {
                    GlobalSetting.setChannel(8);
                } else if (ChannelDetector.isChannel13()) {
                    GlobalSetting.setChannel(13);
                } else if (ChannelDetector.isChannel7()) {
                    GlobalSetting.setChannel(7);
                } else if (ChannelDetector.isChannel10()) {
                    GlobalSetting.setChannel(10);
                } else if (ChannelDetector.isChannel9()) {
                    GlobalSetting.setChannel(9);
                }
                GlobalSetting.setEnableMediationTool(true);
                // The agent string for BitmapAjaxCallback requests carries the integrated GDT SDK
                // version.
                BitmapAjaxCallback.setAgent("GDTMobSDK-AQuery-" + SDKStatus.getIntegrationSDKVersion());
                MultiProcessFlag.setMultiProcess(true);
                LogUtils.d(TAG, "adinit gdt end");
            }
        }
    }

}
