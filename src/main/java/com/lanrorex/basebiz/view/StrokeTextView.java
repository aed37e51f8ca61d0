/*
 * Draws outlined text by pairing the view with a second TextView, borderText, whose paint strokes
 * the glyph outlines in a separate color. Each constructor builds the companion from the same
 * attributes, and init configures it. It is kept in step on measure, layout and draw: onMeasure
 * copies the current text, or a fixed shadow text, into it, and onLayout gives it the same bounds.
 * onDraw paints it first, so the normal fill lands on top.
 */
package com.lanrorex.basebiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.bizlib.R;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Not added to any parent here. It exists only to be measured, laid out and drawn by this
     * view.
     */
    private TextView borderText = null;
    private int shadowColor = 0xff0d74aa;
    private String shadowText = null;

    public int getShadowColor() {
        return shadowColor;
    }

    public String getShadowText() {
        return this.shadowText;
    }

    /**
     * Needs borderText already assigned, as every constructor does before calling it. Defaults are
     * a stroke width of 4 and shadowColor, which the strokeColor and strokeWidth attributes can
     * override.
     */
    public void init(Context context, AttributeSet attrs) {
        int shadowWidth = 4;
        int color = shadowColor;
        TextPaint paint = borderText.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            color = arr.getColor(R.styleable.StrokeTextView_strokeColor, color);
            // Read as an int and applied as pixels to the stroke width.
            shadowWidth = arr.getInt(R.styleable.StrokeTextView_strokeWidth, shadowWidth);
        }
        paint.setStrokeWidth(shadowWidth);
        borderText.setTextColor(color);
        // Gravity is copied once. Later setGravity calls on this view do not reach borderText.
        borderText.setGravity(getGravity());
    }

    /**
     * The stroke is drawn first, so the fill text covers the inner half of the outline.
     */
    protected void onDraw(Canvas canvas) {
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Same bounds as this view, so both texts line up when drawn onto the same canvas.
        borderText.layout(left, top, right, bottom);
    }

    /**
     * The text is synced before measuring, so borderText measures what it will actually draw.
     */
    protected void onMeasure(int widthSpec, int heightSpec) {
        String shadow = this.shadowText;
        if (ObjectUtils.isEmpty(shadow)) {
            String borderString = borderText.getText().toString();
            // Resyncs and invalidates only when the text differs, so an unchanged label does not
            // redraw on every measure.
            if (borderString == null || !borderString.equals(getText().toString())) {
                borderText.setText(getText().toString());
                postInvalidate();
            }
        } else {
            // A fixed shadow text overrides mirroring, letting the outline differ from the visible
            // text.
            borderText.setText(shadow);
        }
        super.onMeasure(widthSpec, heightSpec);
        // Measured with the same specs, so its line breaks match this view's.
        borderText.measure(widthSpec, heightSpec);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        borderText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        borderText.setTextColor(color);
        borderText.invalidate();
    }

    public void setShadowText(String text) {
        this.shadowText = text;
        borderText.setText(text);
    }

    /**
     * Unlike setShadowColor, this neither stores the color nor invalidates, so getShadowColor
     * keeps returning the old value.
     */
    public void setStokeColor(int color) {
        borderText.setTextColor(color);
    }

    public StrokeTextView(Context context) {
        super(context);
        // Built from the same context and attributes, so text size, font and padding match the
        // visible text.
        borderText = new AppCompatTextView(context);
        init(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new AppCompatTextView(context, attrs);
        init(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        borderText = new AppCompatTextView(context, attrs, style);
        init(context, attrs);
    }
}
