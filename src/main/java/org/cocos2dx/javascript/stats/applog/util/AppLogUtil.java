/*
 * Tracks foreground and background transitions through the app-status listener, and schedules an
 * open-log upload when the app comes back to the foreground. The static background flag is the
 * only shared state.
 */
package org.cocos2dx.javascript.stats.applog.util;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

import org.cocos2dx.javascript.stats.applog.logger.AppOpenLogger;

public class AppLogUtil {
    private static boolean isBackground;

    // 应用从后台回到前台时上报打开日志（com.pksmo 的页面除外）
    public static Utils.OnAppStatusChangedListener appLifeCallback = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onBackground(Activity activity) {
            isBackground = true;
        }

        @Override
        public void onForeground(Activity activity) {
            if (isBackground) {
                // An excluded activity returns before the flag is cleared, so the next
                // non-excluded activity to come forward still triggers the upload.
                if (activity!=null&&activity.getClass().getCanonicalName().contains("com.pksmo")){
                    return;
                }
                isBackground = false;
                AppHandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppOpenLogger.uploadOpenLog();
                    }
                }, 200);
            }
        }
    };
}
