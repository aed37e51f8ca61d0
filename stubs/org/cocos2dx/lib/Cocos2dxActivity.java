/*
 * Stand-in for the Cocos engine's activity base (org.cocos2dx.lib.Cocos2dxActivity). The engine
 * is not rebuilt: there is no GL surface and no rendering. The game screen extends this class;
 * runOnGLThread runs the task on the main thread, where this stand-in keeps the "game".
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static final Handler GL_THREAD = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable task) {
        GL_THREAD.post(task);
    }
}
