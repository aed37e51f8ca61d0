/*
 * Stand-in for MobTech push (com.mob.pushsdk.MobPush): no push service; logs the alias the app binds
 * to the device under the tag "MobPush".
 */
package com.mob.pushsdk;

import android.util.Log;

public class MobPush {
    public static void setAlias(String newAlias) {
        Log.i("MobPush", "alias " + newAlias);
    }

    public static void deleteAlias() {
        Log.i("MobPush", "alias deleted");
    }
}
