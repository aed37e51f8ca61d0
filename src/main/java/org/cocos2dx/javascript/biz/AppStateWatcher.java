/*
 * Watches app foreground and background changes. init registers one listener that times each stay
 * in the background. When the app returns, it may open the ad page and always reports the elapsed
 * time to script. init then registers the log, polling and ad worker lifecycle callbacks and an
 * app-install receiver on the application context.
 */
package org.cocos2dx.javascript.biz;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.appcompat.widget.shadow.core.AppInstallReceiver;
import androidx.appcompat.widget.shadow.polling.AdvExtPollingWorker;
import androidx.appcompat.widget.shadow.polling.PollingManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.account.AccountManager;

import org.cocos2dx.javascript.bridge.BridgeConstants;
import org.cocos2dx.javascript.bridge.Js;
import org.cocos2dx.javascript.route.Navigator;
import org.cocos2dx.javascript.stats.applog.util.AppLogUtil;

public class AppStateWatcher {

    public static void init(Context context) {
        initADWatcher(context);
        initSimpleRegister(context.getApplicationContext());
    }

    private static void initADWatcher(Context context) {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            //后台运行的开始时间
            long lastBackgroundTime = SystemClock.elapsedRealtime();
            @Override
            public void onBackground(Activity activity) {
                lastBackgroundTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onForeground(Activity activity) {
                // Example for a non-VIP user with the foreground splash switch on: backgrounded at
                // 10,000 ms and foregrounded at 75,000 ms gives 65,000, which is at least 60,000,
                // so the ad page opens. Foregrounded at 65,000 ms, the gap is 55,000 and nothing
                // opens.
                if(!AccountManager.getInstance().isVip()){
                    if(CloudControl.showForegroundSplashAD
                            && (SystemClock.elapsedRealtime() - lastBackgroundTime) >= APP_SWITCH_TIME_OUT){
                        Navigator.gotoADPage();
                    }
                }
                // Sent on every foreground, VIP or not, with the same elapsed-realtime gap in
                // milliseconds.
                Js.sendSystemEvent(BridgeConstants.SYSTEM_EVENT_FOREGROUND,SystemClock.elapsedRealtime() - lastBackgroundTime);
            }
        });
    }

    private static void initSimpleRegister(Context context ){
        AppUtils.registerAppStatusChangedListener(AppLogUtil.appLifeCallback);
        AppUtils.registerAppStatusChangedListener(PollingManager.appLifeCallback);
        AppUtils.registerAppStatusChangedListener(AdvExtPollingWorker.getInstance().appLifeCallback);
        AppInstallReceiver.register(context);
    }

    /**
     * 60,000 ms, one minute of background time.
     */
    private final static long APP_SWITCH_TIME_OUT = 1000 * 60;
}
