/*
 * Keeps ad VIP mode, the push alias and scene data in step with account events, once start has
 * registered the single observer with the account manager. Each event first refreshes VIP mode. A
 * logout clears scene data, deletes the push alias and opens login. A login clears the
 * pending-login flag, observes invitation data, tracks the user id, then sets it as the log id and
 * push alias. The process-wide instance keeps the last user id across events.
 */
package org.cocos2dx.javascript.biz;

import androidx.appcompat.widget.shadow.xmanager.AdvManager;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.mob.pushsdk.MobPush;

import org.cocos2dx.javascript.bridge.BridgeConstants;
import org.cocos2dx.javascript.bridge.Js;
import org.cocos2dx.javascript.invite.SceneHelper;
import org.cocos2dx.javascript.route.Navigator;
import org.cocos2dx.javascript.stats.AdRecordLog;

public class AccountEventHandler {
    private static final AccountEventHandler sInstance = new AccountEventHandler();

    class AccountObserver implements Observer<UserAccountEvent> {
        AccountObserver() {
        }

        @Override
        public void onChanged(UserAccountEvent event) {
            // VIP mode is refreshed on every event type, not only login and logout, so ads follow
            // membership changes as soon as they are reported.
            AdvManager.setVipMode(AccountManager.getInstance().isVip());
            LogUtils.i("AccountEventHandler onChanged", AdvManager.isVipMode());
            // A logout clears scene data, drops the push alias and goes to the login screen.
            if (event.eventType == UserAccountEvent.EVENT_LOGOUT) {
                clearUserData();
                MobPush.deleteAlias();
                Navigator.gotoLoginActivity();
            } else if (event.isLoginEvent()) {
                if (AppContextHolder.isPendingLogin()) {
                    AppContextHolder.setPendingLogin(false);
                }
                SceneHelper.observeInvitationData();
                // First login as "A" stores the id with no event. A later login as "B" replaces it
                // and tells the script layer. A repeat login as "A" sends nothing.
                if (ObjectUtils.isEmpty(userUid)) {
                    userUid = event.user.getUid();
                } else if (!ObjectUtils.equals(userUid,event.user.getUid())){
                    userUid = event.user.getUid();
                    // 通知脚本层用户ID变动事件
                    Js.sendSystemEvent(BridgeConstants.SYSTEM_USER_INFO_CHANGE);
                }
                // 设置日志中打点用户ID
                AdRecordLog.setLoginId(userUid);
                MobPush.setAlias(event.user.getUid());
            }
        }
    }

    /**
     * Empty until the first login. Logout does not reset it, so a logout followed by another
     * user's login still fires the user-change event.
     */
    private String userUid = "";

    private void clearUserData() {
        SceneHelper.clear();
    }

    private AccountEventHandler() {
    }

    public static AccountEventHandler get() {
        return sInstance;
    }

    /**
     * One instance is created per handler, so start always registers this same observer object.
     */
    private final Observer<UserAccountEvent> userAccountEventObserver = new AccountObserver();

    public void start() {
        LogUtils.i("AccountEventHandler start", ProcessUtils.getCurrentProcessName(), AccountManager.getInstance());
        AccountManager.getInstance().addObserver(userAccountEventObserver);
    }
}
