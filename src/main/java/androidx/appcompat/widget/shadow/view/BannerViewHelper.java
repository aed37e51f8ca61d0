/*
 * For app-download banner ads on channels that need it, this makes a click on the ad container
 * open a confirmation dialog instead of passing straight through. The container's intercept holds
 * the click back, and the dialog's confirm button passes it on through resumeClick. Cancel only
 * dismisses the dialog.
 */
package androidx.appcompat.widget.shadow.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.shadow.model.BannerEntity;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanrorex.basebiz.utils.ChannelDetector;

public class BannerViewHelper {

    public static void interceptDownload(BannerEntity cmnInfo, AdContainer adContainer) {
        if (cmnInfo == null) return;
        if (cmnInfo.isAppAd() && ChannelDetector.isDownloadConfirmNeeded()) {
            // interceptClick answers true for every view. It is set before the activity check
            // below, so it stays set even when no live activity exists and no dialog or click
            // listener gets attached.
            adContainer.setIntercept(new AdContainer.Intercept() {
                @Override
                public boolean interceptClick(View view) {
                    return true;
                }
            });
            Activity activity = ActivityUtils.getTopActivity();
            if (!ActivityUtils.isActivityAlive(activity)) return;
            final AlertDialog confirmDialog = new AlertDialog.Builder(activity)
                    .setMessage("是否确认下载？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            adContainer.resumeClick();
                        }
                    }).create();
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.show();
                    // The buttons are styled only after show(), because an AlertDialog builds its
                    // button views when it is first shown and getButton returns null before that.
                    // The same dialog is reused for every click.
                    confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#333333"));
                    confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"));
                }
            });
        }
    }

}
