/*
 * Binding for the share dialog. The constructor looks up the cancel button, the two share entries
 * and the containers under the root, and inflate builds a root not attached to any parent for a
 * dialog to use as its content.
 */
package com.lanrorex.popstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.lanrorex.popstar.R;

/** Hand-written binding for layout/share_dialog (no variables). */
public class ShareDialogBinding extends LayoutBinding {
    /**
     * cancelBtn and the two share entries use the same ids as in ShareDialogSimpleBinding, so code
     * that reads only these three views works with either layout.
     */
    @NonNull public final View cancelBtn;
    @NonNull public final View weixinLay;
    @NonNull public final View weixinFriendGroupLay;
    @NonNull public final FrameLayout topContainer;
    @NonNull public final LinearLayout bottomContainer;
    @NonNull public final Space spaceShareDialogHelper;
    @NonNull public final ConstraintLayout layoutConst;

    public ShareDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        cancelBtn = root.findViewById(R.id.cancel_btn);
        weixinLay = root.findViewById(R.id.weixin_lay);
        weixinFriendGroupLay = root.findViewById(R.id.weixin_friend_group_lay);
        topContainer = root.findViewById(R.id.top_container);
        bottomContainer = root.findViewById(R.id.bottom_container);
        spaceShareDialogHelper = root.findViewById(R.id.space_share_dialog_helper);
        layoutConst = root.findViewById(R.id.layout_const);
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params from the XML are not applied, and the
        // caller must attach the root itself.
        return DataBindingUtil.inflate(inflater, R.layout.share_dialog, null, false);
    }
}
