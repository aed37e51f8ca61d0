package com.lanrorex.sharelib.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.lanrorex.sharelib.login.LoginInfo;

/**
 * A platform a user signs in with; userType is the account type the backend knows it by.
 */
public class LoginPlatform implements LoginInfo {
    private final String name;
    private final int userType;

    public LoginPlatform(String name, int userType) {
        this.name = name;
        this.userType = userType;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getUserType() {
        return userType;
    }

    public Platform getPlatform() {
        return ShareSDK.getPlatform(name);
    }
}
