/*
 * Stand-in for MobLink (com.mob.moblink.MobLink): no link service. Once the listener is set and
 * the Mob privacy policy is granted, an activity that comes to the front with a link in its
 * intent (scheme://host/path?key=value...) has that link restored as a Scene: the listener names
 * the activity to open, or is told that none was found.
 */
package com.mob.moblink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;

public class MobLink {
    private static RestoreSceneListener listener;
    private static Application registeredOn;
    private static Intent lastRestored;

    public static void setRestoreSceneListener(RestoreSceneListener restoreSceneListener) {
        if (registeredOn != Utils.getApp()) {
            registeredOn = Utils.getApp();
            registeredOn.registerActivityLifecycleCallbacks(new Callbacks());
        }
        listener = restoreSceneListener;
    }

    private static void restore(Activity activity) {
        Intent intent = activity.getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || intent == lastRestored || !MobSDK.isPolicyGranted() || uri.isOpaque()) {
            return;
        }
        lastRestored = intent;
        Scene scene = new Scene();
        scene.path = uri.getPath();
        for (String key : uri.getQueryParameterNames()) {
            scene.params.put(key, uri.getQueryParameter(key));
        }
        Class<? extends Activity> target = listener.willRestoreScene(scene);
        if (target == null) {
            listener.notFoundScene(scene);
        } else {
            activity.startActivity(new Intent(activity, target));
            listener.completeRestore(scene);
        }
    }

    private static class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityResumed(Activity activity) { restore(activity); }
        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
