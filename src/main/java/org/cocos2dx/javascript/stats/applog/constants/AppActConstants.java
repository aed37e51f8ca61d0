/*
 * Keeps the default act id "0" as a mutable static.
 */
package org.cocos2dx.javascript.stats.applog.constants;

public class AppActConstants {
    /** 默认活动id */
    public static String ACT_ID = "0";
}
