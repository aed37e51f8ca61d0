/*
 * Holds string keys for ad lifecycle events: download and install start and end, deep-link open,
 * click and failure, impression, click, close, and video start, end and pause. Each value is the
 * same text as its field name.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali;

public class AiWaliConstants {
    public static String INSTALL_START="INSTALL_START";
    public static String INSTALL_END="INSTALL_END";
    public static String DOWNLOAD_START="DOWNLOAD_START";
    public static String DOWNLOAD_END="DOWNLOAD_END";
    public static String AD_DEEPLINK="AD_DEEPLINK";
    public static String AD_DEEPLINK_CLICK="AD_DEEPLINK_CLICK";
    public static String AD_DEEPLINK_FAILED="AD_DEEPLINK_FAILED";
    public static String IMPRESSION="IMPRESSION";
    public static String CLICK="CLICK";
    public static String CLOSE="CLOSE";
    public static String VIDEO_AD_START="VIDEO_AD_START";
    public static String VIDEO_AD_END="VIDEO_AD_END";
    public static String VIDEO_PAUSE="VIDEO_PAUSE";
}
