/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int channel;
    private static boolean mediationTool;

    public static void setChannel(int c) {
        channel = c;
    }

    public static void setEnableMediationTool(boolean b) {
        mediationTool = b;
    }
}
