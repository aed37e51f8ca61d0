/*
 * Runs a third-party sign-in through the social SDK. The platform's SDK object gets a listener
 * that turns the SDK result into an OAuthUserInfo or an error for the callback, and showUser
 * starts the request.
 */
package com.lanrorex.sharelib;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanrorex.sharelib.bean.OAuthUserInfo;
import com.lanrorex.sharelib.login.LoginInfo;
import com.lanrorex.sharelib.platform.LoginPlatform;

/**
 * Signs in with a third-party platform and hands the platform's user to the callback.
 */
public class ThirdLoginHelper {

    public static void login(LoginInfo loginInfo, LoginCallback callback) {
        // The LoginInfo must be a LoginPlatform, or this cast throws.
        LoginPlatform platform = (LoginPlatform) loginInfo;
        Platform sdkPlatform = platform.getPlatform();
        // Replaces any listener set earlier on this SDK platform object.
        sdkPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                // The openid value serves as both the user id and the open id; a missing key
                // becomes the text "null".
                OAuthUserInfo info = new OAuthUserInfo(String.valueOf(res.get("openid")), platform.getUserType());
                info.setOpenId(String.valueOf(res.get("openid")));
                info.setNickName(String.valueOf(res.get("nickname")));
                callback.onSuccess(info);
                // onComplete follows success and error, but not cancel.
                callback.onComplete();
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                callback.onError(platform, t);
                callback.onComplete();
            }

            @Override
            public void onCancel(Platform p, int action) {
                callback.onCancel();
            }
        });
        // Passing null asks for the signed-in account's own profile.
        sdkPlatform.showUser(null);
    }
}
