package com.lanrorex.adlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.gsyvideo.AdSampleVideo;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.adlib.R;

/** Binding of layout/activity_gsy_video_play (no variables). */
public class ActivityGsyVideoPlayBinding extends ViewDataBinding {
    @NonNull public final AdSampleVideo videoPlayer;

    public ActivityGsyVideoPlayBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        videoPlayer = root.findViewById(R.id.video_player);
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
