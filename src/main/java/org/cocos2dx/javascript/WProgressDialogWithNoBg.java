/*
 * Builds a loading dialog entirely in code: a vertical, centred, padded LinearLayout holds a
 * default ProgressBar above a white TextView. The TextView stays hidden until setMessage gets
 * non-empty text. setBackground paints that layout, and setProgressImageParams shrinks the
 * spinner. Every size goes through dp, which reads the dialog's context, so it is used only after
 * super has run.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 无背景的加载框: 转圈进度 + 可选文字, 背景由调用方指定
 */
public class WProgressDialogWithNoBg extends Dialog {
    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView messageView;

    public WProgressDialogWithNoBg(Context context, int themeResId) {
        super(context, themeResId);
        // Sixteen dp becomes the same padding on all four sides, e.g. 32 px at density 2.0.
        int pad = dp(16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        content.addView(progressBar);
        messageView = new TextView(context);
        messageView.setTextColor(0xFFFFFFFF);
        // Starts hidden so a dialog without a message shows only the spinner.
        messageView.setVisibility(View.GONE);
        content.addView(messageView);
        setContentView(content);
    }

    public void setBackground(int drawableRes) {
        content.setBackgroundResource(drawableRes);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null or empty text hides the view again, leaving the spinner alone; any other text shows
        // it.
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 有文字时缩小进度图 */
    public void setProgressImageParams() {
        // The spinner becomes 36 by 36 dp with an 8 dp gap before the message below it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(36), dp(36));
        lp.bottomMargin = dp(8);
        progressBar.setLayoutParams(lp);
    }

    /**
     * Scales by the screen density and truncates, e.g. at density 2.75, 16 dp gives 44 px and 36
     * dp gives 99 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
