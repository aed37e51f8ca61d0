package org.cocos2dx.javascript;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The Application named in the manifest: runs the start-up calls of each layer.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
