/*
 * Reads and writes app-level flags in the app info cache store: device check status, privacy
 * agreement acceptance and a first-push flag. Each change to acceptance re-runs the follow-privacy
 * setup.
 */
package org.cocos2dx.javascript.biz;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.data.cache.CacheStores;

import org.cocos2dx.javascript.market.FollowPrivacyHelper;

/**
 * APP参数类
 */
public class AppSpHelper {

    public static int getDeviceCheckStatus() {
        return  CacheStores.APP_INFO_STORE.getInt("deviceCheck", 0);
    }

    public static boolean isAgreementAccepted() {
        // A logged-in user counts as accepted even after setAcceptAgreement(false) has removed the
        // "PRIVATE" key.
        return ObjectUtils.isNotEmpty(CacheStores.APP_INFO_STORE.getString("PRIVATE"))||AccountManager.getInstance().isLoggedIn();
    }

    public static boolean isFirstPushJurisdiction() {
        // Returns true until setFirstPushJurisdiction stores a value.
        return CacheStores.APP_INFO_STORE.getBoolean("PUSH", true);
    }

    public static void setAcceptAgreement(boolean agree) {
        if(agree){
            CacheStores.APP_INFO_STORE.put("PRIVATE","ok");
        }else {
            CacheStores.APP_INFO_STORE.remove("PRIVATE");
        }
        FollowPrivacyHelper.initFollowPrivacy();
    }

    public static void setDeviceCheckStatus(int check) {
        CacheStores.APP_INFO_STORE.put("deviceCheck", check);
    }

    public static void setFirstPushJurisdiction(Boolean b) {
        CacheStores.APP_INFO_STORE.put("PUSH",b);
    }
}
