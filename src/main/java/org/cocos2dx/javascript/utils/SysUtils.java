/*
 * Relaunches the app through utilcode's AppUtils, optionally killing the process.
 */
package org.cocos2dx.javascript.utils;

import com.blankj.utilcode.util.AppUtils;

public class SysUtils {

    public static void relaunchApp(boolean isKillProcess) {
        AppUtils.relaunchApp(isKillProcess);
    }
}
