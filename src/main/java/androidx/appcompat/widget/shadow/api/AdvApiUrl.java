/*
 * Builds endpoint URLs by appending fixed paths to ApiAdConfig's bases; init reads them once, so
 * it must run after they are assigned.
 */
package androidx.appcompat.widget.shadow.api;

public class AdvApiUrl {
    public static String sAdvConfig = "";
    public static String adCollect = "";
    public static String myAdvInfo = "";

    public static void init() {
        sAdvConfig = ApiAdConfig.sAdv + "/adv_config/index";
        adCollect = ApiAdConfig.sLog + "/log/ad/collect";
        myAdvInfo = ApiAdConfig.sAdPlat + "/advertising/material";
    }

}
