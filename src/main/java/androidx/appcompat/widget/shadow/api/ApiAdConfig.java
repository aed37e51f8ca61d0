/*
 * Holds mutable base addresses of the ad, log and platform services, read once by AdvApiUrl.init.
 */
package androidx.appcompat.widget.shadow.api;

public class ApiAdConfig {

    /**
     * adv接口
     */
    public static String sAdv = "";
    /**
     * logApi接口
     */
    public static String sLog = "";

    /**
     * sAdPlat接口
     */
    public static String sAdPlat = "";
}
