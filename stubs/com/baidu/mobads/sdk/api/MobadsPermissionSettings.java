/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: see com.adstandin.AdStandIn. */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean b) {
    }

    public static void setPermissionAppList(boolean b) {
    }
}
