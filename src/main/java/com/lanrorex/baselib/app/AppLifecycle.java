/*
 * Callbacks that mirror Application lifecycle events. Each one has an empty default, so
 * implementers override only the events they need.
 */
package com.lanrorex.baselib.app;

import android.app.Application;

/**
 *
 * Application 的生命周期回调
 *
 */

public interface AppLifecycle {

    default void attachBaseContext(Application base) {

    }

    default void onCreate() {

    }

    default void onTerminate() {

    }

    default void onLowMemory() {

    }

    default void onTrimMemory(int level) {

    }
}
