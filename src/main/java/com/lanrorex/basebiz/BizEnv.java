/*
 * Reports whether the installed app is a debuggable build, through AppUtils.isAppDebug.
 */
package com.lanrorex.basebiz;

import com.blankj.utilcode.util.AppUtils;

public class BizEnv {
    public static boolean isDebug() {
        return AppUtils.isAppDebug();
    }
}
