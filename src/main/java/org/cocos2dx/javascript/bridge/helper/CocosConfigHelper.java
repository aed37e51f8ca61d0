package org.cocos2dx.javascript.bridge.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.data.cache.CacheStores;

import org.cocos2dx.javascript.biz.LanguageHelper;
import org.cocos2dx.javascript.utils.SysUtils;

public class CocosConfigHelper {

    /**
     * An empty or null key skips the store and returns defaultValue unchanged. For "lang" only the
     * fallback becomes the current language, so a stored value still wins.
     */
    public String getConfig(String key, String defaultValue) {
        String result = defaultValue;
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("lang")) {
                defaultValue = LanguageHelper.getCurrentLanguage();
            }
            result = CacheStores.APP_INFO_STORE.getString(key, defaultValue);
        }
        return result;
    }

    public void setConfig(final String key, final String value) {
        if (!TextUtils.isEmpty(key)) {
            CacheStores.APP_INFO_STORE.put(key, value);
            // The value is stored before the language is applied and the app relaunched, so it
            // survives the restart.
            if (key.equals("lang")) {
                ThreadUtils.a(() -> {
                    LanguageHelper.setLanguage(value);
                    SysUtils.relaunchApp(true);
                }, 500);
            }
        }
    }

}
