/*
 * Gives the privacy-agreement dialog its two text views, looked up by id under the root when the
 * binding is built; the layout has no variables, so there is nothing to bind.
 */
package com.lanrorex.popstar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.popstar.R;

/** Hand-written data binding of layout/dialog_privacy_agreement_new (no variables). */
public class DialogPrivacyAgreementNewBinding extends LayoutBinding {
    @NonNull public final TextView checkTv;
    @NonNull public final TextView confirmIv;

    public DialogPrivacyAgreementNewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        checkTv = root.findViewById(R.id.check_tv);
        confirmIv = root.findViewById(R.id.confirm_iv);
    }
}
