/*
 * Holds shared SPUtils key-value stores, one for each named preferences file, so other code reads
 * and writes cached data through a fixed set of constants.
 */
package com.lanrorex.basebiz.data.cache;

import com.blankj.utilcode.util.SPUtils;

/**
 * 缓存数据集
 */
public class CacheStores {

    /**
     * All stores are opened once, when the class is first loaded.
     */
    public static final SPUtils ACCOUNT_STORE = SPUtils.getInstance("account");
    public static final SPUtils APP_INFO_STORE = SPUtils.getInstance("appinfo");
    public static final SPUtils STAT_STORE = SPUtils.getInstance("stat");

    public static final SPUtils AD_INFO_STORE = SPUtils.getInstance("adinfo");
    public static final SPUtils AD_CONFIG_STORE = SPUtils.getInstance("adconfig");
    public static final SPUtils TEMP_STORE = SPUtils.getInstance("temp");
    /**
     * Opens the same "temp" name as TEMP_STORE, so both constants read and write the same entries.
     */
    public static final SPUtils TEMP_STORE_ALT = SPUtils.getInstance("temp");
    public static final SPUtils NUMBER_MANAGE_STORE = SPUtils.getInstance("numbermanage");

    public static final SPUtils CHARGING_STORE = SPUtils.getInstance("charging");
    public static final SPUtils CLEAN_STORE = SPUtils.getInstance("clean");
    public static final SPUtils VIRUS_STORE = SPUtils.getInstance("virus");
    public static final SPUtils NOTIF_STORE = SPUtils.getInstance("notif");

    public static final SPUtils WIFI_STORE = SPUtils.getInstance("wifi");

    /**
     * Uses the SPUtils default preferences file rather than a named one.
     */
    public static final SPUtils defaultStore = SPUtils.getInstance();

    public static final SPUtils SUSPENSION_SAME_STORE = SPUtils.getInstance("suspension_same");
}
