package com.lanrorex.market;

import com.lanrorex.sharelib.ThirdLoginCallback;
import com.lanrorex.sharelib.ThirdLoginHelper;
import com.lanrorex.sharelib.platform.SharePlatform;

import org.cocos2dx.javascript.bridge.helper.CocosShareHelper;
import org.cocos2dx.javascript.market.IMarket;

/**
 * Login is handed straight to ThirdLoginHelper with the caller's platform and callback.
 */
public class AppMarket implements IMarket {

    @Override
    public void initFollowPrivacy() {

    }

    @Override
    public void doThirdLogin(SharePlatform shareType, ThirdLoginCallback thirdLogin) {
        ThirdLoginHelper.login(shareType, thirdLogin);
    }

    @Override
    public CocosShareHelper getShareHelper() {
        // A new ShareHelperImpl is built on every call; nothing is cached here.
        return new ShareHelperImpl();
    }
}
