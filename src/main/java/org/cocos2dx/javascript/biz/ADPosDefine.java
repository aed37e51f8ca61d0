/*
 * Defines ad position keys and starts ad management. initAdvManager turns on ad log upload, reads
 * the account's VIP status once to set VIP mode, then starts ad polling.
 */
package org.cocos2dx.javascript.biz;

import androidx.appcompat.widget.shadow.polling.PollingManager;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.lanrorex.basebiz.account.AccountManager;

public class ADPosDefine {
    public static final String NEW_INTERSTITIAL = "x1x2x300000011";
    public static final String SPLASH = "x1x2x300000001";
    public static final String BANNER = "h1c2x3g400000003";
    public static final String VIDEO = "h1c2x3g400000002";

    private static void initLocalAdConfig() { }

    public static void initAdvManager() {
        initLocalAdConfig();
        AdvManager.isUploadADLog = true;//广告数据的打点监控
        AdvManager.setVipMode(AccountManager.getInstance().isVip());
        /*开启广告轮询*/
        PollingManager.pollStart();
    }
}
