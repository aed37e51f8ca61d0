/*
 * Builds borderless progress dialogs with the DialogNobg style that differ in background drawable
 * and message. createByBack uses the message variant and makes it cancellable with back while
 * ignoring touches outside.
 */
package org.cocos2dx.javascript.update;

import android.content.Context;

import com.lanrorex.adlib.R;

import org.cocos2dx.javascript.WProgressDialogWithNoBg;

/**
 * 进度框构造
 */
public class WProgressDialogFactory {

    /**
     * Sets no message; UpdateModel uses this variant for its update-check progress dialog.
     */
    public static WProgressDialogWithNoBg create(Context context) {
        WProgressDialogWithNoBg progressDialog = new WProgressDialogWithNoBg(context, R.style.DialogNobg);
        progressDialog.setBackground(com.lanrorex.popstar.R.drawable.sharp_toast_day);
        return progressDialog;
    }

    public static WProgressDialogWithNoBg createByBack(Context context, String message) {
        WProgressDialogWithNoBg progressDialog = create(context, message);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static WProgressDialogWithNoBg create(Context context, String message) {
        WProgressDialogWithNoBg progressDialog = new WProgressDialogWithNoBg(context, R.style.DialogNobg);
        progressDialog.setMessage(message);
        progressDialog.setBackground(R.drawable.bg_soild_70000000);
        progressDialog.setProgressImageParams();
        return progressDialog;
    }
}
