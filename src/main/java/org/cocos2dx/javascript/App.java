/*
 * Process start-up. It sets up the utility and context holders, points the API clients at their
 * servers, then starts the ad setup, account events, app-state and network watchers, the cloud
 * setting, statistics and privacy checks, the deep-link listener, the local update check and the
 * open log, in this fixed order.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import androidx.appcompat.widget.shadow.api.AdvApiUrl;

import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.utils.DeviceIdUtils;
import com.lanrorex.popstar.R;
import com.mob.moblink.MobLink;

import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.biz.ADPosDefine;
import org.cocos2dx.javascript.biz.AccountEventHandler;
import org.cocos2dx.javascript.biz.AppStateWatcher;
import org.cocos2dx.javascript.biz.NetworkHelper;
import org.cocos2dx.javascript.biz.UserModel;
import org.cocos2dx.javascript.invite.SceneListener;
import org.cocos2dx.javascript.market.FollowPrivacyHelper;
import org.cocos2dx.javascript.stats.AdRecordLog;
import org.cocos2dx.javascript.stats.applog.logger.AppOpenLogger;
import org.cocos2dx.javascript.update.UpdateHelper;

/**
 * The Application named in the manifest: runs the start-up calls of each layer.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // These two run first; later calls read the channel from AppContextHolder.
        Utils.init(this);
        AppContextHolder.init(this);
        // the backend setting; a test run hands its own server's URL as a system property
        HabityApiUrl.init(System.getProperty("server.base.url", getString(R.string.server_base_url)));
        AdvApiUrl.init();
        ADPosDefine.initAdvManager();
        AccountEventHandler.get().start();
        AppStateWatcher.init(this);
        NetworkHelper.startNetworkWatch();
        // A fresh UserModel is used for this one call and is not kept.
        new UserModel().cloudControl();
        AdRecordLog.init(this, AppContextHolder.getChannel());
        FollowPrivacyHelper.checkAndInit(this, AppContextHolder.getChannel());
        // Passes the device's OAID together with the channel.
        FollowPrivacyHelper.deviceCheck(AppContextHolder.getChannel(), DeviceIdUtils.getOAID());
        // Registered at start-up, so a link that opens the app reaches SceneListener.
        MobLink.setRestoreSceneListener(new SceneListener());
        UpdateHelper.localVersionUpdate();
        AppOpenLogger.uploadOpenLog();
    }
}
