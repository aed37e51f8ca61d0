/*
 * Stand-in for Umeng's SDK set-up (com.umeng.commonsdk.UMConfigure): no analytics service; logs the
 * app key and channel of each step under the tag "UMConfigure".
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String key, String channel) {
        Log.i(TAG, "preInit " + key + " " + channel);
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + key + " " + channel + " " + deviceType);
    }
}
