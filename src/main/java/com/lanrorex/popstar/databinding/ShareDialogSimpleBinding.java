/*
 * Binding for the simple share dialog: only the cancel button and the two share entries, looked up
 * under the root when built. inflate returns a root that is not attached to any parent.
 */
package com.lanrorex.popstar.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.lanrorex.popstar.R;

/** Hand-written binding for layout/share_dialog_simple (no variables). */
public class ShareDialogSimpleBinding extends LayoutBinding {
    @NonNull public final View cancelBtn;
    @NonNull public final View weixinLay;
    @NonNull public final View weixinFriendGroupLay;

    public ShareDialogSimpleBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        cancelBtn = root.findViewById(R.id.cancel_btn);
        weixinLay = root.findViewById(R.id.weixin_lay);
        weixinFriendGroupLay = root.findViewById(R.id.weixin_friend_group_lay);
    }

    @NonNull
    public static ShareDialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through DataBindingUtil, so the mapper picks this class from the root's layout tag.
        return DataBindingUtil.inflate(inflater, R.layout.share_dialog_simple, null, false);
    }
}
