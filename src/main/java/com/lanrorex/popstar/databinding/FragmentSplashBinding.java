/*
 * View binding for the splash page. inflate builds the layout, attaches it if asked, and wraps the
 * root, keeping its rl_adv child.
 */
package com.lanrorex.popstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrorex.popstar.R;

/** Hand-written view binding of layout/fragment_splash. */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final RelativeLayout rlAdv;

    private FragmentSplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.rlAdv = rootView.findViewById(R.id.rl_adv);
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so its layout params apply, but the view is not attached here;
        // attaching is done by hand below. If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root must be a FrameLayout, or this cast fails.
        return new FragmentSplashBinding((FrameLayout) root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
