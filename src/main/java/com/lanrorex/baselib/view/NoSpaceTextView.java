/*
 * Removes the empty font space above the first line's glyphs and below the last line's. After the
 * normal TextView measure, it compares the font's top and bottom metrics with the real ink bounds
 * of those two lines. It then moves the top padding by the top gap and shrinks the measured height
 * by the bottom gap. A text change sets a flag so that one extra measure pass follows.
 */
package com.lanrorex.baselib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class NoSpaceTextView extends TextView {
    /**
     * Set by setText and cleared in adjustFontPadding, allowing exactly one re-measure per text
     * change.
     */
    private boolean needsRemeasure = false;

    public NoSpaceTextView(Context context) {
        super(context);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Must run after super.onMeasure, which builds the layout that getLinesText reads.
        adjustFontPadding(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        needsRemeasure = true;
    }

    /**
     * topPadding = fontMetricsInt.top - rect.top
     * bottomPadding = fontMetricsInt.bottom - rect.bottom
     */
    private void adjustFontPadding(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first and last lines are used, so for single-line text both come from the same
        // line.
        String[] textLines = getLinesText();

        TextPaint textPaint = getPaint();
        Rect rect = new Rect();


        // adjust top padding
        String text = textLines[0];
        textPaint.getTextBounds(text, 0, text.length(), rect);
        Paint.FontMetricsInt fmi = new Paint.FontMetricsInt();
        textPaint.getFontMetricsInt(fmi);

        // adjust top padding
        setPadding(getLeftPaddingOffset(), getTopPaddingOffset() + (fmi.top - rect.top),
                getRightPaddingOffset(), getBottomPaddingOffset());


        // adjust bottom padding
        text = textLines[textLines.length - 1];
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // Both values are relative to the baseline. If fmi.bottom is 8 and the last line's ink
        // ends at rect.bottom 2, the height shrinks by 6.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - (fmi.bottom - rect.bottom));

        if (needsRemeasure) {
            needsRemeasure = false;
            // The flag is cleared first, so the nested onMeasure call runs adjustFontPadding
            // without measuring again.
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private String[] getLinesText() {
        String[] lines = new String[getLineCount()];
        String text = getText().toString();
        Layout layout = getLayout();

        // Each line is the substring from the previous line's end to this line's end, so the lines
        // together cover the whole text. For example, "ab cd" wrapped after "ab " gives "ab " and
        // "cd".
        for (int i = 0, startIndex = 0,lineEnd; i < getLineCount(); i++) {
            lineEnd =layout.getLineEnd(i);
            lines[i] = text.substring(startIndex,lineEnd);
            startIndex =lineEnd;
        }

        return lines;
    }
}
