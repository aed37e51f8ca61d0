package com.lanrorex.basebiz.data.cache;

import com.blankj.utilcode.util.af;

/**
 * 缓存数据集
 */
public class CacheStores {

    public static final af ACCOUNT_STORE = af.a("account");
    public static final af APP_INFO_STORE = af.a("appinfo");
    public static final af STAT_STORE = af.a("stat");

    public static final af AD_INFO_STORE = af.a("adinfo");
    public static final af AD_CONFIG_STORE = af.a("adconfig");
    public static final af TEMP_STORE = af.a("temp");
    public static final af TEMP_STORE_ALT = af.a("temp");
    public static final af NUMBER_MANAGE_STORE = af.a("numbermanage");

    public static final af CHARGING_STORE = af.a("charging");
    public static final af CLEAN_STORE = af.a("clean");
    public static final af VIRUS_STORE = af.a("virus");
    public static final af NOTIF_STORE = af.a("notif");

    public static final af WIFI_STORE = af.a("wifi");

    public static final af SUSPENSION_SAME_STORE = af.a("suspension_same");
}
