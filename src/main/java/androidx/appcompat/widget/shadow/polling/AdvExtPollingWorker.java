/*
 * Process-wide singleton that holds an ext string read once from AD_INFO_STORE at construction and
 * exposes it through getExt. getAdvExt, which the foreground callback triggers, returns early if a
 * run is flagged or if fewer than 5 seconds have passed since the time stored under LAST_GET_TIME;
 * otherwise it sets the running flag.
 */
package androidx.appcompat.widget.shadow.polling;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.data.cache.CacheStores;

/**
 * 获取广告ext的配置
 */
public class AdvExtPollingWorker {
    private static AdvExtPollingWorker mInstance;
    /**
     * Only foreground transitions act; background transitions do nothing.
     */
    public Utils.OnAppStatusChangedListener appLifeCallback = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onBackground(final Activity activity) {

        }

        @Override
        public void onForeground(final Activity activity) {
            getAdvExt();
        }
    };

    private final String LAST_GET_TIME = "srcqid_last_get_time";
    private final String EXT = "adv_fix_ext";
    private final String LAT = "adv_fix_lat"; //纬度
    private final String LNG = "adv_fix_lng"; //经度
    private final String EMPTY_POSITION = "";

    /**
     * This class never sets the flag back to false, so after one call passes both checks, every
     * later getAdvExt returns at the first check.
     */
    private boolean isRunning;
    private String mExt;

    //5秒内只能请求一次
    private final long ADV_FIX_REQUEST_INTERVAL_TIME = 5 * 1000;

    private AdvExtPollingWorker() {
        mExt = CacheStores.AD_INFO_STORE.getString(EXT, "");
    }

    /**
     * Lazily creates the single instance, with a second null check inside the class lock so that
     * concurrent first calls construct it only once.
     */
    public static AdvExtPollingWorker getInstance() {
        if (mInstance == null) {
            synchronized (AdvExtPollingWorker.class) {
                if (mInstance == null) {
                    mInstance = new AdvExtPollingWorker();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取ext如果距离上次获取的时间小于五秒，就不会请求
     */
    public void getAdvExt() {
        if (isRunning) {
            return;
        }

        // With nothing stored, lastTime is 0, so the difference is the full epoch time and the
        // interval check always passes.
        long lastTime = CacheStores.AD_INFO_STORE.getLong(LAST_GET_TIME, 0l);
        if (System.currentTimeMillis() - lastTime < ADV_FIX_REQUEST_INTERVAL_TIME) {
            return;
        }

        isRunning = true;
    }

    /**
     * 获取上报ext值
     */
    public String getExt() {
        // Returns the value loaded at construction, or an empty string when nothing was stored.
        return mExt;
    }
}
