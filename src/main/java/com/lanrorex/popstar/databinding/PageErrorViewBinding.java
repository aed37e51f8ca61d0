/*
 * Binding for the error page's background image, title and reset text. The constructor looks them
 * up under the root, and inflate lets DataBindingUtil inflate the layout and obtain the binding
 * through the registered mapper.
 */
package com.lanrorex.popstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.lanrorex.popstar.R;

/** Binding of layout/page_error_view (no variables). */
public class PageErrorViewBinding extends LayoutBinding {
    @NonNull public final ImageView imgBg;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvReset;

    public PageErrorViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        imgBg = root.findViewById(R.id.img_bg);
        tvTitle = root.findViewById(R.id.tv_title);
        tvReset = root.findViewById(R.id.tv_reset);
    }

    public static PageErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The generic result is inferred as this class; attachToParent is passed straight through
        // to the inflater.
        return DataBindingUtil.inflate(inflater, R.layout.page_error_view, parent, attachToParent);
    }
}
