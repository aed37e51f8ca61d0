/*
 * Finds the AdSampleVideo player in the inflated video play layout once, when the binding is
 * built, and keeps it in a final field, so callers reach the player without searching the view
 * tree again.
 */
package com.lanrorex.adlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.gsyvideo.AdSampleVideo;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.adlib.R;
import com.lanrorex.popstar.databinding.LayoutBinding;

/** Binding of layout/activity_gsy_video_play (no variables). */
public class ActivityGsyVideoPlayBinding extends LayoutBinding {
    @NonNull public final AdSampleVideo videoPlayer;

    public ActivityGsyVideoPlayBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        videoPlayer = root.findViewById(R.id.video_player);
    }
}
