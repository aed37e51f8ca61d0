/*
 * Holds the process-wide IMarket, created once in the static initializer by reflecting on a fixed
 * class name and calling its init. If the class is missing, cannot be instantiated or is not an
 * IMarket, the exception is printed and a fallback implementation is used instead, so get never
 * returns null.
 */
package org.cocos2dx.javascript.market;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.lanrorex.sharelib.LoginCallback;
import com.lanrorex.sharelib.login.LoginInfo;

import org.cocos2dx.javascript.bridge.helper.CocosShareHelper;

public class MarketHolder {

    private static IMarket sMarketInstance;

    static{
        try {
            String className = "com.lanrorex.market.AppMarket";
            if (ObjectUtils.isNotEmpty(className)){
                Object object = ReflectUtils.reflect(className).newInstance().get();
                sMarketInstance = (IMarket) object;
                sMarketInstance.init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sMarketInstance == null){
            // The fallback returns a new CocosShareHelper on each call, does nothing in
            // initFollowPrivacy and throws from doThirdLogin.
            sMarketInstance = new IMarket() {
                @Override
                public void doThirdLogin(LoginInfo loginInfo, LoginCallback loginCallback) {
                    throw new RuntimeException("应该返回实现此方法的子类");
                }

                @Override
                public CocosShareHelper getShareHelper() {
                    return new CocosShareHelper();
                }

                @Override
                public void initFollowPrivacy() {

                }
            };
        }
    }

    @NonNull
    public static synchronized IMarket get() {
        return sMarketInstance;
    }
}
