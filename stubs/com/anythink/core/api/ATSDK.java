/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static String appId;

    public static void setNetworkLogDebug(boolean b) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String channel) {
    }

    public static void init(Context context, String id, String key) {
        appId = id;
    }

    /** Whether init ran: loads before it answer an error. */
    public static boolean isInited() {
        return appId != null;
    }
}
