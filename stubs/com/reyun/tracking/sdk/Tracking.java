/*
 * Stand-in for Reyun's tracking SDK (com.reyun.tracking.sdk.Tracking): no tracking service. After
 * initWithKeyAndChannelId and until exitSdk, each event is written to the log under the tag
 * "Tracking"; events outside that span are dropped, as the SDK drops them.
 */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";
    private static String appKey;

    public static void initWithKeyAndChannelId(Application application, String key, String channelId) {
        appKey = key;
        Log.i(TAG, "init " + key + " " + channelId);
    }

    public static void exitSdk() {
        appKey = null;
    }

    public static void setLoginSuccessBusiness(String accountId) {
        event("login " + accountId);
    }

    public static void setAdClick(String platform, String adId) {
        event("adClick " + platform + " " + adId);
    }

    public static void setAdShow(String platform, String adId, String status) {
        event("adShow " + platform + " " + adId + " " + status);
    }

    private static void event(String line) {
        if (appKey != null) {
            Log.i(TAG, line);
        }
    }
}
