/*
 * Implements IMarket by doing nothing on privacy-gated init, passing third-party login straight to
 * ThirdLoginHelper, and returning a share helper.
 */
package com.lanrorex.market;

import com.lanrorex.sharelib.LoginCallback;
import com.lanrorex.sharelib.ThirdLoginHelper;
import com.lanrorex.sharelib.login.LoginInfo;

import org.cocos2dx.javascript.bridge.helper.CocosShareHelper;
import org.cocos2dx.javascript.market.IMarket;

public class AppMarket implements IMarket {

    @Override
    public void initFollowPrivacy() {

    }

    @Override
    public void doThirdLogin(LoginInfo loginInfo, LoginCallback loginCallback) {
        ThirdLoginHelper.login(loginInfo, loginCallback);
    }

    @Override
    public CocosShareHelper getShareHelper() {
        // A new helper is built on every call, so callers share no helper state.
        return new ShareHelperImpl();
    }
}
