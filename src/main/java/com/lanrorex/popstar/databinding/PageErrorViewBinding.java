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
import androidx.databinding.ViewDataBinding;

import com.lanrorex.popstar.R;

/** Binding of layout/page_error_view (no variables). */
public class PageErrorViewBinding extends ViewDataBinding {
    @NonNull public final ImageView imgBg;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvReset;

    public PageErrorViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        imgBg = root.findViewById(R.id.img_bg);
        tvTitle = root.findViewById(R.id.tv_title);
        tvReset = root.findViewById(R.id.tv_reset);
        root.setTag(null);
        setRootTag(root);
    }

    public static PageErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.page_error_view, parent, attachToParent);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
