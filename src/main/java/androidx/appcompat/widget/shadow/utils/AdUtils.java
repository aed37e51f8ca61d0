/*
 * Both public methods build the same ACTION_VIEW intent through deepLinkIntent, so the check and
 * the launch resolve the same target. The launch uses the application context from Utils.getApp(),
 * which is why FLAG_ACTIVITY_NEW_TASK is added.
 */
package androidx.appcompat.widget.shadow.utils;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

/**
 * Deep links of ads: whether an installed app answers one, and opening it.
 */
public class AdUtils {

    private static Intent deepLinkIntent(String deepLink) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static boolean canOpenDeepLink(String deepLink) {
        return !Utils.getApp().getPackageManager().queryIntentActivities(deepLinkIntent(deepLink), 0).isEmpty();
    }

    public static boolean openDeepLink(String deepLink) {
        try {
            Utils.getApp().startActivity(deepLinkIntent(deepLink));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
