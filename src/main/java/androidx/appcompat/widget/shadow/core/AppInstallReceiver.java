/*
 * Forwards package install and update broadcasts to listeners kept in a static map keyed by tag,
 * passing the package name. register creates and registers one static receiver for the added and
 * replaced actions. Further register calls do nothing until unRegister has unregistered it and
 * cleared the field. Listeners can be added or removed at any time through the synchronized static
 * methods.
 */
package androidx.appcompat.widget.shadow.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 这里的广播不负责处理请求，只是用来处理安装的回调。
 */
public class AppInstallReceiver extends BroadcastReceiver {

    public interface AppInstallListener {
        void installSuccess(String packName);
    }

    private static AppInstallReceiver mReceiver = null;

    public static void register(Context context) {
        // Without this guard a second receiver would be registered and each broadcast delivered
        // twice.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            mReceiver = new AppInstallReceiver();
            context.registerReceiver(mReceiver, filter);
        }
    }

    public static void unRegister(Context context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * HashMap, so listeners are called in no particular order.
     */
    private static Map<String, AppInstallListener> installListenerMap = new HashMap<>();

    //支持多个监听器
    public static synchronized void setAppInstallListener(String tag, AppInstallListener listener) {
        // A second listener under the same tag replaces the first.
        installListenerMap.put(tag, listener);
    }

    public static synchronized void removeAppInstallListener(String tag) {
        installListenerMap.remove(tag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both an install and a replace are reported through installSuccess, so listeners cannot
        // tell them apart; an update's added broadcast (replacing) is left to its replaced one.
        // The data "package:com.x" yields "com.x". A listener may remove itself when called, so
        // a copy of the map is walked.
        if (ObjectUtils.equals(action, Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            Iterator iterator = new HashMap<>(installListenerMap).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                AppInstallListener listener = (AppInstallListener) entry.getValue();
                listener.installSuccess(intent.getData().getSchemeSpecificPart());
            }

        } else if (ObjectUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
            Iterator iterator = new HashMap<>(installListenerMap).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                AppInstallListener listener = (AppInstallListener) entry.getValue();
                listener.installSuccess(intent.getData().getSchemeSpecificPart());
            }
        }
    }
}
