/*
 * Stand-in for MobLink's scene-restore callback (com.mob.moblink.RestoreSceneListener).
 */
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {
    Class<? extends Activity> willRestoreScene(Scene scene);

    void notFoundScene(Scene scene);

    void completeRestore(Scene scene);
}
