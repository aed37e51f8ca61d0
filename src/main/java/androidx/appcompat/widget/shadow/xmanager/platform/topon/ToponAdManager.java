/*
 * Plugs the AnyThink (TopOn) SDK into the platform manager. getAdLoader maps each requested
 * ADStyle to a player that loads and shows that ad format. init does the SDK setup that all those
 * players share, once per process, under a class-wide lock and a static flag.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.topon;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

import com.anythink.core.api.ATSDK;
import com.anythink.network.toutiao.TTATInitManager;
import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.AppContextHolder;

public class ToponAdManager extends AbsAdPlatformManager {

    /**
     * Static, so setup runs once per process however many managers exist; every read and write of
     * it here happens inside the class lock.
     */
    private volatile static boolean isInited;

    @Override
    @Nullable
    protected IAdLoader getAdLoader(ADStyle style) {
        // Styles not named in the switch leave this null, which the caller gets as "no loader for
        // this style". BANNER and MIN_BANNER share one player, and the three interstitial-like
        // styles share another that keeps the requested style.
        AbsAdPlayer absAdPlayer = null;
        switch (style) {
            case SPLASH:
                absAdPlayer = new ToponSplashAd();
                break;
            case BANNER:
            case MIN_BANNER:
                absAdPlayer = new ToponBannerAd();
                break;
            case REWARD_VIDEO:
                absAdPlayer = new ToponRewardVideoAd();
                break;
            case INTERSTITIAL:
            case FULL_SCREEN_VIDEO:
            case NEW_INTERSTITIAL:
                absAdPlayer = new ToponInterstitialAd(style);
                break;

        }
        return absAdPlayer;
    }


    @Override
    public void init() {
        // The check and the set happen together under the class lock, so two threads calling init
        // at once run setup only once; the flag is set before any SDK call.
        synchronized (ToponAdManager.class) {
            if (!isInited) {
                isInited = true;
                ATSDK.setNetworkLogDebug(false);
                ATSDK.integrationChecking(Utils.getApp());
                // 禁止DirectDownload下载方式
                TTATInitManager.getInstance().setIsOpenDirectDownload(false);
                ATSDK.setChannel(AppContextHolder.getChannel());
                // Called last, after the logging, direct-download and channel settings above have
                // been applied.
                ATSDK.init(Utils.getApp(), ADConstants.TOPON_APPID, ADConstants.TOPON_APPKEY);
            }
        }
    }


}
