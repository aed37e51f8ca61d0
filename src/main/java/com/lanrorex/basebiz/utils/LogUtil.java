/*
 * Writes a message to the debug log through LogUtils.
 */
package com.lanrorex.basebiz.utils;

import com.blankj.utilcode.util.LogUtils;

public class LogUtil {
    public static void log(String msg) {
        LogUtils.d(msg);
    }
}
