/*
 * Handles MobLink scene-restore callbacks. willRestoreScene returns null, notFoundScene passes the
 * scene's params to SceneHelper.setInvitationData, and completeRestore only logs the params.
 */
package org.cocos2dx.javascript.invite;

import android.app.Activity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;

public class SceneListener implements RestoreSceneListener {

    @Override
    public Class<? extends Activity> willRestoreScene(Scene scene) {
        return null;
    }

    @Override
    public void notFoundScene(Scene scene) {
        SceneHelper.setInvitationData(scene.params);
        LogUtils.i("SceneListener--notFoundScene", GsonUtils.toJson(scene.params));

    }

    @Override
    public void completeRestore(Scene scene) {
        LogUtils.i("SceneListener--completeRestore", scene.params.toString());
    }
}
