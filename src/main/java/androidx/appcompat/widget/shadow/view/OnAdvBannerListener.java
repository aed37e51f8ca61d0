/*
 * Abstract banner listener built on the wrapped show listener. The constructor passes the original
 * listener and platform tag up unchanged, and subclasses supply hooks that return a height, a
 * flag, and a close-tip view built in a given parent, and fill a tip text and close button.
 */
package androidx.appcompat.widget.shadow.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.shadow.interfaces.AdShowListener;
import androidx.appcompat.widget.shadow.interfaces.AdShowWrappedListener;

public abstract class OnAdvBannerListener extends AdShowWrappedListener {

    public OnAdvBannerListener(AdShowListener originAdShowListener, String platTag) {
        super(originAdShowListener, platTag);
    }

    public abstract int getVipDisplayHeight();

    public abstract boolean onShowAdvFun();

    public abstract View onShowAdCloseTip(ViewGroup parentView);

    public abstract void onShowDefaultUI(TextView tipUseTv, ImageView closeAdvBtn);

}
