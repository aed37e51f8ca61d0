/*
 * Error-state panel that inflates its own layout through view binding in every constructor and
 * offers setters for the image, the title and a reset button. The reset button's click goes
 * through SafeClickListener to a caller-supplied OnResetClickListener, and text, background and
 * colour overrides are applied only when they are given.
 */
package org.cocos2dx.javascript.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrorex.baselib.click.SafeClickListener;
import com.lanrorex.popstar.databinding.PageErrorViewBinding;

public class PageErrorView extends LinearLayout {

    private PageErrorViewBinding binding;

    public PageErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public PageErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToParent true the inflated layout becomes the children of this LinearLayout,
        // so binding is ready before any setter runs.
        binding = PageErrorViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public PageErrorView setImg(int resId) {
        binding.imgBg.setBackgroundResource(resId);
        return this;
    }

    public void setOnResetClickListener(String title, int btnBackground, int btnTextColor, OnResetClickListener listener) {
        // A null title or a zero background or colour leaves the layout's default in place; the
        // shorter overloads pass exactly these values.
        if (title != null)
            binding.tvReset.setText(title);
        if (btnBackground != 0)
            binding.tvReset.setBackgroundResource(btnBackground);
        if (btnTextColor != 0)
            binding.tvReset.setTextColor(btnTextColor);
        binding.tvReset.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The listener must be non-null, because it is used directly when the button is
                // tapped.
                listener.onReset();
            }
        });

    }

    public void setOnResetClickListener(String title, OnResetClickListener listener) {
        setOnResetClickListener(title, 0, 0, listener);
    }

    public void setOnResetClickListener(OnResetClickListener listener) {
        setOnResetClickListener(null, 0, 0, listener);
    }

    public void setResetButtonGone() {
        // GONE removes the button from the layout as well as hiding it.
        binding.tvReset.setVisibility(GONE);
    }

    public PageErrorView setTitle(String title) {
        return setTitle(title, 0);
    }

    public PageErrorView setTitle(String title, int textColor) {
        // textColor is a colour int, not a resource id, and 0 keeps the current colour.
        if (textColor != 0)
            binding.tvTitle.setTextColor(textColor);
        binding.tvTitle.setText(title);
        return this;
    }

    public void setViewGone() {
        setVisibility(GONE);
    }

    public void setViewVisible() {
        setVisibility(VISIBLE);
    }

    public interface OnResetClickListener {
        void onReset();
    }
}
