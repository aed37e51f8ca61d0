/*
 * Starts one HandlerThread lazily on the first post and queues every runnable on it, so log work
 * runs off the main thread in the order it was posted.
 */
package org.cocos2dx.javascript.stats.applog.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 日志读写在单独的后台线程上依次执行
 */
public class AppLogHandlerUtil {
    private static Handler sHandler;

    public static synchronized void post(Runnable runnable) {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("app-log");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        sHandler.post(runnable);
    }
}
