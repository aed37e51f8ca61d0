/*
 * A FrameLayout whose height can be fixed to a pixel value while the width follows the parent's
 * spec. When dividerHeight is zero or more, onMeasure replaces the height spec with an exact one;
 * otherwise the normal layout params decide the height.
 */
package com.lanrorex.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 分割线
 *
 */

public class DividerView extends FrameLayout {

    /**
     * 线的高度
     */
    private int dividerHeight = -1;

    public DividerView(@NonNull Context context) {
        this(context, null);
    }

    public DividerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The height is in pixels and the background color draws the line.
     */
    public DividerView(@NonNull Context context, int height, int color) {
        super(context);
        this.dividerHeight = height;
        this.setBackgroundColor(color);
    }

    public DividerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = heightMeasureSpec;

        // The default of -1 keeps the parent's spec. A value of 2 forces EXACTLY 2 px whatever the
        // layout params say.
        if (dividerHeight >= 0) {
            measureSpec = MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    /**
     * 设置分割线的高度
     */
    public void setDividerHeight(int height) {
        dividerHeight = height;

        // The new height only takes effect on the next measure pass.
        requestLayout();
    }
}
