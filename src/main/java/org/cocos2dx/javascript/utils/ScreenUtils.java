package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class ScreenUtils {

    /**
     * True when the screen has a cutout (notch) over the activity's window.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
