/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service here.
 * Each custom event is written to the log under the tag "MobclickAgent" as "<event> <attributes>".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, eventId + " " + attributes);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        Log.i(TAG, eventId + " " + attributes);
    }
}
