package org.cocos2dx.javascript.bridge.helper;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.sharelib.platform.ThirdPartyPlatform;

import org.cocos2dx.javascript.biz.UserModel;
import org.cocos2dx.javascript.bridge.CocosBridge;

/**
 * Each call builds its own UserModel and observer.
 */
public class CocosShareHelper {
    public void wxLogin(String callback) {
        ThreadUtils.a(new Runnable() {
            @Override
            public void run() {
                UserModel userModel = new UserModel();
                // observeForever keeps this observer until removed, so each emission reaches
                // handleLoginResult and the JS callback.
                userModel.thirdLogin(ThirdPartyPlatform.WECHAT).observeForever(new Observer<UserInfoData>() {
                    @Override
                    public void onChanged(UserInfoData userInfoData) {
                        handleLoginResult(userInfoData);
                    }

                    public void handleLoginResult(UserInfoData data) {
                        // Success needs both non-null data and a logged-in account; anything else,
                        // null data included, reports failure with an empty message.
                        if (data != null && AccountManager.getInstance().isLoggedIn()) {
                            CocosBridge.jsCallbackSuccess(callback, data);
                        } else {
                            CocosBridge.jsCallbackFail(callback, "");
                        }
                    }
                });
            }
        });
    }

    public void bindWechat(String callback) {
        ThreadUtils.a(new Runnable() {
            @Override
            public void run() {
                UserModel userModel = new UserModel();
                userModel.bindThird(ThirdPartyPlatform.WECHAT).observeForever(new Observer<UserInfoData>() {
                    @Override
                    public void onChanged(UserInfoData data) {
                        handleBindResult(data);
                    }

                    public void handleBindResult(UserInfoData data) {
                        // Unlike login, null data without userModel.isError() sends nothing, so JS
                        // waits for a later emission.
                        if (data != null && AccountManager.getInstance().isLoggedIn()) {
                            CocosBridge.jsCallbackSuccess(callback, data);
                        } else if (userModel.isError()) {
                            CocosBridge.jsCallbackFail(callback, "");
                        }
                    }


                });
            }
        });
    }

    public void share(String json, String callback) {
    }
}
