/*
 * Contract for a market integration. Defaults make most hooks no-ops, return null for
 * getApplicationLike, false for doVisitorLogin and true for exitGame, while third-party login, the
 * share helper and the privacy follow-up must be supplied.
 */
package org.cocos2dx.javascript.market;

import android.content.Intent;

import com.lanrorex.baselib.app.AppLifecycle;
import com.lanrorex.sharelib.LoginCallback;
import com.lanrorex.sharelib.login.LoginInfo;

import org.cocos2dx.javascript.bridge.helper.CocosShareHelper;

public interface IMarket {
    default AppLifecycle getApplicationLike(){
        return null;
    };
    default void init(){};
    default void openGameCenter(){};
    default void checkUpdateInGameCenter(){};
    default void openGameCenterAppComment(){};
    default boolean doVisitorLogin(LoginCallback loginCallback){
        return false;
    };

    void doThirdLogin(LoginInfo loginInfo, LoginCallback loginCallback);
    CocosShareHelper getShareHelper();
    /**
     * Called from FollowPrivacyHelper.doPrivacyInit once the privacy agreement is accepted.
     */
    void initFollowPrivacy();

    default boolean exitGame(){
        return true;
    };

    /**
     * 开启青少年模式实名认证
     */
    default void startAntiIndulge(){};
    default void onActivityResult(int requestCode, int resultCode, Intent data){};
}
