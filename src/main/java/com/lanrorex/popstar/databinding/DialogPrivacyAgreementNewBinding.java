package com.lanrorex.popstar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.popstar.R;

/** Hand-written data binding of layout/dialog_privacy_agreement_new (no variables). */
public class DialogPrivacyAgreementNewBinding extends ViewDataBinding {
    @NonNull public final TextView checkTv;
    @NonNull public final TextView confirmIv;

    public DialogPrivacyAgreementNewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        checkTv = root.findViewById(R.id.check_tv);
        confirmIv = root.findViewById(R.id.confirm_iv);
        root.setTag(null);
        setRootTag(root);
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
