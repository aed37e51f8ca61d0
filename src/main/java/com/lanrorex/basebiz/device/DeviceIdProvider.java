/*
 * Obtains and caches the device's OAID and AAID identifiers. loadIds first reads values saved in
 * the stat store and starts the MdidSdkHelper SDK only when no OAID is saved; the SDK reports back
 * through OnSupport on this shared singleton. OnSupport saves each identifier only while none is
 * stored, so a stored value is never overwritten. The getters return the text "null" when a value
 * is empty.
 */
package com.lanrorex.basebiz.device;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lanrorex.basebiz.data.cache.CacheStores;

import java.util.UUID;

/**
 * 设备标识信息提供
 */
public class DeviceIdProvider implements IIdentifierListener {

    private static DeviceIdProvider instance;
    private SPUtils prefs = CacheStores.STAT_STORE;

    boolean oaidSupported = false;
    public String oaid = "";
    public String aaid = "";

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * from each building one.
     */
    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    private int initSdk(Context context) {
        int status = 0;
        try {
            // Passes this object as the listener so results arrive in OnSupport; if the call
            // throws, the fixed status 1008615 is returned instead.
            return MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            status = 1008615;
        }
        return status;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier ids) {
        LogUtils.d("oaid=", GsonUtils.toJson(ids));
        if (ids == null) {
            return;
        }
        oaid = ids.getOAID();
        aaid = ids.getAAID();
        oaidSupported = isSupport;
        // 保存OAID至预设
        if (TextUtils.isEmpty(prefs.getString("oaid", "")) && !TextUtils.isEmpty(oaid)) {
            prefs.put("oaid", oaid);
        }
        // 保存AAID
        if (TextUtils.isEmpty(prefs.getString("aaid", ""))) {
            // When no AAID is saved and the SDK returned an empty value or this one fixed value, a
            // random AAID is built from the MD5 of the current time plus a UUID, but only if an
            // OAID was received.
            if (("F79954183EC2DFEA6E9911B25301B69B".equals(aaid) || TextUtils.isEmpty(aaid))
                    && !TextUtils.isEmpty(oaid)) {
                // 生成AAID
                aaid = EncryptUtils.encryptMD5ToString(System.currentTimeMillis() + UUID.randomUUID().toString());
            }
            if (!TextUtils.isEmpty(aaid)) {
                prefs.put("aaid", aaid);
            }
        }

    }

    public void loadIds(Context context) {
        oaid = prefs.getString("oaid", "");
        aaid = prefs.getString("aaid", "");
        // A saved OAID means the SDK is not started again, and the cached AAID is kept as loaded.
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        initSdk(context);
    }

    public String getOaid() {
        return ObjectUtils.isEmpty(this.oaid) ? "null" : this.oaid;
    }

    public String getAaid() {
        return ObjectUtils.isEmpty(this.aaid) ? "null" : this.aaid;
    }

}
