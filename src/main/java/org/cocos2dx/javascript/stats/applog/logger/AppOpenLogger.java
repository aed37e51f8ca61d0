/*
 * Reports each app start to the server with a start_way code. The code is 0 for the first counted
 * report in this process, 1 for later reports, and 3 when the push-tap flag is set, in which case
 * any custom push value is added. Starts opened from a share skip the report. The public static
 * flags are read and reset here. A successful response stores two persistent flags in
 * APP_INFO_STORE and passes the ad show JSON from the response to AdLimitManager.
 */
package org.cocos2dx.javascript.stats.applog.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.core.AdLimitManager;

import cn.app.data.api.AppStartApi;

import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.data.cache.CacheStores;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.model.AppStartBean;

/**
 * App快启日志记录器
 *
 */

public class AppOpenLogger {
    /**
     * Stays true until a report gets past the share check, so a skipped report does not use up the
     * cold start.
     */
    private static boolean isColdStart = true;
    public static boolean isShareOpen = false;//是否是分享打开
    public static boolean isUploadShare = false;//是否需要上传分享
    public static boolean isClickMobPush = false;//点击友盟推送
    public static final String OPEN_LOG_SUCCESS = "OPEN_LOG_SUCCESS";
    public static final String OPEN_LOG_UP_SUCCESS = "OPEN_LOG_UP_SUCCESS";
    public static String customMobPush = "";
    public static String wakeway = "null";

    /**
     * Both readers default to false until a successful report has been stored.
     */
    public static boolean isOpenLogUploadSuccess() {
        return CacheStores.APP_INFO_STORE.getBoolean(OPEN_LOG_SUCCESS, false);
    }

    public static boolean isOpenLogUploadSuccessWithId() {
        return CacheStores.APP_INFO_STORE.getBoolean(OPEN_LOG_UP_SUCCESS, false);
    }

    public static void uploadOpenLog() {
        // Only isUploadShare is cleared here. While isShareOpen stays true, every call returns
        // early.
        if (isShareOpen || isUploadShare) {
            isUploadShare = false;
            return;
        }
        int type = 0;
        // Cleared before the push check, so a cold start opened by a push reports 3 and the next
        // start reports 1.
        if (isColdStart) {
            isColdStart = false;
            type = 0;//冷启动
        } else {
            type = 1;//热启动
        }

        Map<String, Object> params = new HashMap<>();
        if (isClickMobPush) {
            type = 3;//推送打开
            isClickMobPush = false;
            // The custom value is sent once and then cleared, so a later push tap without one
            // sends no "custom" key.
            if (!customMobPush.isEmpty()) {
                params.put("custom", customMobPush);
                customMobPush = "";
            }
        }
        params.put("start_way", type);
        Log.d("AppOpenLogger", "param = " + params.toString());
        AppStartApi.reportStart(params).subscribe(new ApiObserver<ApiResponse<AppStartBean>>(null, false) {

            @Override
            protected void onResult(@NonNull ApiResponse<AppStartBean> result) {
                handleResult(result);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
            }

            protected void handleResult(@NonNull ApiResponse<AppStartBean> response) {
                // Both flags are only ever set to true together here; nothing in this class clears
                // them.
                if (response.isSucceed()) {
                    CacheStores.APP_INFO_STORE.put(OPEN_LOG_SUCCESS, true);
                    CacheStores.APP_INFO_STORE.put(OPEN_LOG_UP_SUCCESS, true);
                    AdLimitManager
                            .get()
                            .setTodayPlayJson(response.getData().getAdShowJson(),
                                    response.getData().getAdPosShowJson());
                }
            }
        });
    }
}
