/*
 * Shows short and long toast messages through a replaceable Toaster. showLong and showShort use
 * the Toaster given to setToaster, or a built-in ToastUtils instance when none is set; setting
 * null restores the built-in one. The built-in instance moves each call to the UI thread. It keeps
 * one shared Toast and cancels the previous one before showing the next, so rapid calls replace
 * messages instead of queueing them.
 */
package com.lanrorex.basebiz.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.AppContextHolder;

public class ToastUtils implements Toaster {
    private static Toaster customToaster;
    private static Toaster defaultToaster = new ToastUtils();

    public static void setToaster(Toaster toaster) {
        ToastUtils.customToaster = toaster;
    }

    public static void showLong(String msg) {
        Toaster toaster = customToaster != null ? customToaster : defaultToaster;
        toaster.toastLong(msg);
    }

    public static void showShort(String msg) {
        Toaster toaster = customToaster != null ? customToaster : defaultToaster;
        toaster.toastShort(msg);
    }

    /**
     * Shared by both lengths and only touched inside runOnUiThread callbacks, so
     * cancel-and-replace never races.
     */
    private static Toast toast;

    private static void showShortToast(String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void showLongToast(String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void toastLong(String message) {
        ThreadUtils.runOnUiThread(() -> showLongToast(message));
    }

    @Override
    public void toastShort(String message) {
        ThreadUtils.runOnUiThread(() -> showShortToast(message));
    }
}
