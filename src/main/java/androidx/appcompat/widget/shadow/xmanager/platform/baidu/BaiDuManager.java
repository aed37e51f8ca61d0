/*
 * Platform manager for the Baidu ad SDK: init configures the SDK once per process with the app
 * name and app id and turns on device-id and app-list permissions. getAdLoader supplies a new
 * reward video player for REWARD_VIDEO and no loader for other styles.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.baidu;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.basebiz.AppContextHolder;

public class BaiDuManager extends AbsAdPlatformManager {
  public static final String TAG = "ADDirector";
  /**
   * Shared by all instances and read and written only under the class lock, so the SDK is
   * configured at most once per process.
   */
  private static volatile boolean isInited;

  @Nullable
  @Override
  protected IAdLoader getAdLoader(ADStyle adStyle) {
    // Only REWARD_VIDEO yields a loader; every other style returns null, which callers must
    // handle.
    BaiDuRewardVideoAd adLoader = null;
    switch (adStyle) {
      case REWARD_VIDEO:
        adLoader = new BaiDuRewardVideoAd();
        break;
    }
    return adLoader;
  }

  @Override
  public void init() {
    synchronized (BaiDuManager.class) {
      if (!isInited) {
        // The flag is set before the SDK call, so if init throws, later calls do not retry it.
        isInited = true;
        new BDAdConfig.Builder()
            .setAppName(AppUtils.getAppName())
            .setAppsid(ADConstants.BAIDU_APPID)
            .build(AppContextHolder.getContext())
            .init();

        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        LogUtils.d(TAG, "adinit baidu start");
      }
    }
  }
}
