/*
 * Watches connectivity once startNetworkWatch registers the shared static listener, forwarding
 * changes to the JS bridge and to the main activity's network dialog. On disconnect it sends the
 * disconnected event and shows the dialog. On reconnect it hides the dialog and sends the
 * connected event, but when no account token exists it first runs a visitor login and sends the
 * event only if that login yields user data.
 */
package org.cocos2dx.javascript.biz;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.bridge.BridgeConstants;
import org.cocos2dx.javascript.bridge.Js;

/**
 * 网络判断
 */

public class NetworkHelper {

    private static NetworkUtils.OnNetworkStatusChangedListener networkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {

        @Override
        public void onDisconnected() { //断网
            Js.sendSystemEvent(BridgeConstants.SYSTEM_EVENT_NETWORK_DISCONNECTED);
            // sInstance can be null when no activity is present; the dialog is then skipped, but
            // the JS event has already been sent.
            if (AppActivity.sInstance != null) {
                AppActivity.sInstance.showNetWorkDialog();
            }
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            if (AppActivity.sInstance != null) {
                AppActivity.sInstance.hideNetworkDialog();
            }
            // Without a token the game is told it is connected only after a visitor login
            // succeeds, and a failed login sends no event at all.
            if (ObjectUtils.isEmpty(AccountManager.getInstance().getToken())) {
                UserModel userModel = new UserModel();
                LiveData<UserInfoData> loginData = userModel.visitLogin();
                // This static listener has no lifecycle owner, so observeForever is used and the
                // observer has to remove itself once it gets a result.
                loginData.observeForever(new Observer<UserInfoData>() {

                    private void onLoginResult(UserInfoData userInfoData) {
                        // The loading state comes first (no user yet); the observer is removed on
                        // the result, so it neither leaks nor fires on later updates.
                        if (userInfoData == null && !userModel.isError()) {
                            return;
                        }
                        loginData.removeObserver(this);
                        if (userInfoData != null) {
                            Js.sendSystemEvent(BridgeConstants.SYSTEM_EVENT_NETWORK_CONNECTED);
                        }
                    }

                    @Override
                    public void onChanged(UserInfoData userInfoData) {
                        onLoginResult(userInfoData);
                    }
                });
            } else {
                Js.sendSystemEvent(BridgeConstants.SYSTEM_EVENT_NETWORK_CONNECTED);
            }
        }
    };

    public static void startNetworkWatch() {
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener);
    }
}
