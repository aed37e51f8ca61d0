/*
 * Produces persistent device identifiers backed by the ad-info cache store. The Android ID falls
 * back to a generated random UID when the system value is unusable, and the device ID is read only
 * when phone-state permission is granted. Cached values are revalidated on each call, and valid
 * fetched values are written back so later calls skip the system lookup.
 */
package org.cocos2dx.javascript.stats.applog.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanrorex.basebiz.data.cache.CacheStores;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceIdUtil {
    private static final List<String> INVALID_ANDROID_ID_LIST;

    static {
        INVALID_ANDROID_ID_LIST = new ArrayList<>();
        INVALID_ANDROID_ID_LIST.add("9774d56d682e549c");
        INVALID_ANDROID_ID_LIST.add("0123456789abcdef");
        INVALID_ANDROID_ID_LIST.add("a5f5faddde9e9f02");
        INVALID_ANDROID_ID_LIST.add("8e17f7422b35fbea");
    }

    /**
     * Rejects empty input, the literal "null", and any value in the fixed invalid list.
     */
    private static boolean checkAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId) || "null".equals(androidId)) {
            return false;
        }
        return !INVALID_ANDROID_ID_LIST.contains(androidId);
    }

    /**
     * Rejects IDs shorter than three characters. Counting equal neighbouring pairs detects uniform
     * strings: "000" has 2 equal pairs out of 2 and fails, while "001" passes.
     */
    public static boolean checkIme(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId) || deviceId.length() < 3) {
            return false;
        }
        // 所有字符都相同的设备号视为无效
        int count = 0;
        for (int i = 0; i < deviceId.length() - 1; i++) {
            if (deviceId.charAt(i) == deviceId.charAt(i + 1)) {
                count++;
            }
        }
        if (count == deviceId.length() - 1) {
            return false;
        }
        return true;
    }

    private static String generateUid() {
        UUID uuid = UUID.randomUUID();
        // Removing the hyphens leaves the 32 hex digits of the UUID after the prefix.
        return "zdd" + uuid.toString().replace("-", "");
    }

    public static String getAndroidID(Context context) {
        String uid = CacheStores.AD_INFO_STORE.getString("zdd_android_id", null);

        if (!checkAndroidId(uid)) {
            try {
                uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The raw system value is cached before it is validated; if it proves unusable,
                // the next step overwrites it with the generated UID.
                CacheStores.AD_INFO_STORE.put("zdd_android_id", uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!checkAndroidId(uid)) {
                uid = getUid();
                CacheStores.AD_INFO_STORE.put("zdd_android_id", uid);
            }
        }

        return uid;
    }

    @SuppressLint("MissingPermission")
    public static String getIme(Context context) {
        String ime = CacheStores.AD_INFO_STORE.getString("zdd_ime", null);
        if (!checkIme(ime)) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ime = manager.getDeviceId();
                }
                if (!checkIme(ime)) {
                    // Without permission, or with an invalid ID, the literal "null" is returned
                    // and nothing is cached, so the lookup repeats on the next call.
                    return "null";
                }
                CacheStores.AD_INFO_STORE.put("zdd_ime", ime);
            } catch (Exception e) {
                e.printStackTrace();
                return "null";
            }
        }
        return TextUtils.isEmpty(ime) ? "null" : ime;
    }

    /**
     * The UID is generated once and then reused from the store, so the fallback Android ID stays
     * stable across calls for as long as the store keeps it.
     */
    private static String getUid() {
        String uid = CacheStores.AD_INFO_STORE.getString("zdd_device_uid", null);
        if (TextUtils.isEmpty(uid)) {
            uid = generateUid();
            CacheStores.AD_INFO_STORE.put("zdd_device_uid", uid);
        }
        return uid;
    }
}
