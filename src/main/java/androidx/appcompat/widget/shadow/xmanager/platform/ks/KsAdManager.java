/*
 * Links the ad framework to KsAdSDK: getAdLoader picks a new player for the splash, interstitial
 * and reward video styles, and init starts the SDK. The SDK is started at most once per process,
 * guarded by a static flag checked under a class-wide lock.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ks;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.lanrorex.basebiz.AppContextHolder;

public class KsAdManager extends AbsAdPlatformManager {
    /**
     * Static and shared by all instances. It is read and written under the KsAdManager class lock,
     * so only the first init call reaches initKSSDK.
     */
    private static volatile boolean isInited = false;
    public  static final String TAG = "ADDirector";

    @Override
    @Nullable
    protected IAdLoader getAdLoader(ADStyle style){
        AbsAdPlayer adPlayer = null;
        // Every call builds a new player. Any style other than these three falls through and
        // returns null.
        switch (style){
            case SPLASH:
                adPlayer = new KSSplash();
                break;
            case INTERSTITIAL:
                adPlayer = new KSInterstitialAd();
                break;
            case REWARD_VIDEO:
                adPlayer = new KSRewardVideoAd();
                break;
        }
        return adPlayer;
    }

    @Override
    public void init() {
        synchronized (KsAdManager.class) {
            if (!isInited) {
                // Set before the SDK starts, so if initKSSDK throws, later init calls will not
                // retry.
                isInited = true;

                LogUtils.d(TAG,"adinit ks start");
                initKSSDK(AppContextHolder.getContext());
            }
        }

    }

    private void initKSSDK(Context context){
        // Uses the app id from ADConstants and the installed app's name. The SDK's download
        // notifications and debug logging are turned off.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(ADConstants.KS_APPID)
                .appName(AppUtils.getAppName())
                .showNotification(false) // 是否展示下载通知栏
                .debug(false) // 是否打开sdk的debug日志
                .build());
        LogUtils.i(TAG,"快手版本号："+ KsAdSDK.getSDKVersion());
    }

}
