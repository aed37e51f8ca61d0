/* Stand-in for the GDT (YLH) ad SDK, com.qq.e: see com.adstandin.AdStandIn. */
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multi;

    public static void setMultiProcess(boolean b) {
        multi = b;
    }
}
