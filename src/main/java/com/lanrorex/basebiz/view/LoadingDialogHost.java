/*
 * Gives a host one abstract way to show a loading dialog plus a dismiss call. The default methods
 * fill in an empty message, no dismiss listener and timing values, then delegate to the
 * five-argument showLoadingDialog. Implementers supply only that method and dismissLoadingDialog.
 */
package com.lanrorex.basebiz.view;

import android.content.DialogInterface;

/**
 * 为宿主添加显示加载框功能
 */
public interface LoadingDialogHost {

    default void showDefaultLoading() {
        showLoading(false);
    }

    /**
     * @param delay 显示延迟
     * @param time  预计显示时间
     */
    default void showTimedLoading(long delay, long time) {
        // Not cancelable, with no dismiss listener.
        showLoadingDialog("", false,delay,time, null);
    }

    default void showLoading(boolean cancelable) {
        showLoadingDialog("", cancelable, null);
    }

    default void showLoadingDialog(String msg,
                                   boolean cancelable,
                                   DialogInterface.OnDismissListener dismissListener) {
        // Every untimed convenience call ends here with zero delay and an expected duration of -1.
        // How -1 is read is up to the implementer.
        showLoadingDialog(msg, cancelable, 0, -1, dismissListener);
    }

    void showLoadingDialog(String msg, boolean cancelable,
                          long delayMilliSeconds,
                          long expectedMilliSeconds,
                          DialogInterface.OnDismissListener dismissListener);

    void dismissLoadingDialog();
}
