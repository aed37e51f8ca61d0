/*
 * Supplies device and install parameters for app logs. The lock-screen state and the boot date are
 * computed once, when the class loads. The install date and the share-install fields come from the
 * ad-info cache store, and the coordinates come from the location helper. Lock detection uses the
 * keyguard service, with a reflective fallback on older API levels.
 */
package org.cocos2dx.javascript.stats.applog.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.basebiz.location.LocationHelper;
import com.lanrorex.basebiz.utils.BaseUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AppParamUtil extends BaseUtils {
    /**
     * This is evaluated once at class load through the application context, so hasLock() does not
     * see later changes to the lock setting.
     */
    private static boolean hasLock = checkPasswordToUnLock(AppContextHolder.getContext());
    private static String sDeviceRestartDate = DateUtil.fomat(bootTime());

    /**
     * Boot time is the current wall-clock time minus the milliseconds since boot; for example, now
     * at 1,000,000,000 with 400,000 elapsed gives 999,600,000.
     */
    private static long bootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    private static boolean checkPasswordToUnLock(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isKeyguardSecure();
        }
        return isSecured(context);
    }


    /**
     * No fields are ever added, so this always returns "{}".
     */
    public static String getAppInfo() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    public static String getDeviceRestartDate() {
        return sDeviceRestartDate;
    }

    /**
     * Returns the stored install date, or today's date as yyMMdd when the key is absent; the
     * fallback is not saved back to the store.
     */
    public static String getInstallTime() {
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");//将时间戳转化为yyMMdd类型的date字符串
        String date = format.format(new Date(timeStamp));
        return CacheStores.AD_INFO_STORE.getString("key_install_date", date);
    }

    /**
     * Parses the yyMMdd install date strictly and reformats it as yyyy-MM-dd. Non-lenient parsing
     * rejects values such as month 13, and any unparsable value yields "".
     */
    public static String getInstallTimeForRiskControl() {
        String date = getInstallTime();
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");//将字符串日期转为Date
        format.setLenient(false);
        try {
            Date date1 = format.parse(date);
            format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLat() {
        return LocationHelper.getInstance().getLat();
    }

    public static String getLng() {
        return LocationHelper.getInstance().getLng();
    }

    public static String getShareInstallFrom() {
        return CacheStores.AD_INFO_STORE.getString("share_install_from", "");
    }

    public static String getShareInstallIviteCode() {
        return CacheStores.AD_INFO_STORE.getString("share_install_invite_code", "");
    }

    public static String getShareInstallOnlyMark() {
        return CacheStores.AD_INFO_STORE.getString("share_install_only_mark", "");
    }

    public static String getSoftName() {
        return "qmxtgandroid";
    }

    public static String getSoftType() {
        return "qmxtg";
    }

    public static boolean hasLock() {
        return hasLock;
    }

    // 低版本通过反射 LockPatternUtils 判断是否设置了锁屏密码
    private static boolean isSecured(Context context) {
        // Any reflection failure, such as the class, constructor or method being absent, falls
        // through to false.
        try {
            Class lockPatternUtilsCls = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor constructor = lockPatternUtilsCls.getConstructor(Context.class);
            Object lockPatternUtils = constructor.newInstance(context.getApplicationContext());
            Method method = lockPatternUtilsCls.getMethod("isSecure");
            return (Boolean) method.invoke(lockPatternUtils);
        } catch (Exception e) {
        }
        return false;
    }
}
