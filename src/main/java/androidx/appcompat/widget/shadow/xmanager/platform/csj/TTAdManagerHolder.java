/*
 * init() runs TTAdSdk.init once per process, with the app id from ADConstants and the app's
 * display name. Because init() is synchronized, concurrent first calls still set the SDK up only
 * once. get() returns the SDK's manager and does not call init itself.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj;

import android.content.Context;

import androidx.appcompat.widget.shadow.xmanager.ADConstants;

import com.blankj.utilcode.util.AppUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets the CSJ SDK up once with the app id, and hands out its manager.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(ADConstants.CSJ_APPID)
                    .appName(AppUtils.getAppName())
                    .build());
            sInit = true;
        }
    }
}
