// Replacement for the Toasty library: a toast with its own rounded view, an optional icon and
// the message in a TextView with id toast_text.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    /**
     * duration: Toast.LENGTH_SHORT / LENGTH_LONG, or milliseconds (2000 and more show long).
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        if (withIcon && icon != null) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(icon);
            root.addView(iv, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
        }
        TextView tv = new TextView(context);
        tv.setId(com.lanrorex.popstar.R.id.toast_text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setText(message);
        root.addView(tv);
        Toast toast = new Toast(context);
        toast.setView(root);
        // Here 2000 or more, or LENGTH_LONG, shows long and anything else shows short (1500 gives
        // short), while the library passes duration to the toast unchanged.
        toast.setDuration(duration == Toast.LENGTH_LONG || duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }
}
