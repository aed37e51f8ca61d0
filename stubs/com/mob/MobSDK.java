/*
 * Stand-in for MobTech's core SDK (com.mob.MobSDK): records whether the user granted the privacy
 * policy; MobLink and MobPush stand-ins act only after the grant.
 */
package com.mob;

import android.util.Log;

public class MobSDK {
    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
        Log.i("MobSDK", "policy grant " + granted);
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
