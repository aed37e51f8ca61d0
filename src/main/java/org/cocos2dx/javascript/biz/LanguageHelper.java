/*
 * Maps language codes such as "zh-CN" or "en" to Locales and applies a chosen language across the
 * app: the code is stored, passed to the API URL switcher and, if it is one of the six mapped
 * codes, applied as the app locale.
 */
package org.cocos2dx.javascript.biz;

import com.blankj.utilcode.util.LanguageUtils;
import com.lanrorex.basebiz.AppContextHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.api.HabityApiUrl;

public class LanguageHelper {

    private static Map<String, Locale> localeMap = new HashMap<String, Locale>();

    static {
        //印尼语
        localeMap.put("in", new Locale("in"));
        //简体中文
        localeMap.put("zh-CN", Locale.SIMPLIFIED_CHINESE);
        //繁体中文
        localeMap.put("zh-TW", Locale.TRADITIONAL_CHINESE);
        //泰语
        localeMap.put("th", new Locale("th"));
        //越南语
        localeMap.put("vi", new Locale("vi"));
        //英文
        localeMap.put("en", Locale.ENGLISH);
    }

    /**
     * 获取当前语言
     */
    public static String getCurrentLanguage() {
        // Returns a fixed code no matter what setLanguage stored.
        return "zh-CN";
    }

    /**
     * 调整语言
     */
    public static void setLanguage(String language) {
        Locale locale = localeMap.get(language);
        AppContextHolder.setLanguage(language);
        HabityApiUrl.changeByLanguage(language);
        if (locale != null) {
            LanguageUtils.applyLanguage(locale);
        }
    }

}
