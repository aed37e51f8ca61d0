/*
 * A clickable span drawn without underline. Skipping super also leaves the link color unapplied.
 */
package com.lanrorex.basebiz.view.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
