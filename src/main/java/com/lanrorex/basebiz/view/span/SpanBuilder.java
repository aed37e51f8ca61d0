/*
 * Builds styled text one segment at a time. of sets the first segment, setters record style
 * options for the current segment, and append or build commits that segment to a
 * SpannableStringBuilder, one span per recorded option. Committing resets each option to its
 * resting value, so styles never carry over to the next segment.
 */
package com.lanrorex.basebiz.view.span;

import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SpanBuilder {
    /**
     * Extra spans from addSpan, set on the current segment only and then cleared. A span already
     * in the builder is moved when set again, so the same instance cannot style two segments.
     */
    private List<Object> pendingSpans;

    private int unsetColor;
    private int textSize;

    private SpannableStringBuilder builder;

    private CharSequence text;
    private int spanFlags;
    @ColorInt
    private int foregroundColor;
    @ColorInt
    private int backgroundColor;

    private boolean hasLeadingMargin;
    private int leadingFirstIndent;
    private int leadingRestIndent;

    @ColorInt
    private int quoteColor;

    private boolean hasBullet;
    private int bulletGapWidth;
    private int bulletRadius;
    private float relativeSize;

    private float scaleX;

    private boolean strikethrough;
    private boolean underline;
    private boolean superscript;
    private boolean subscript;
    private boolean bold;
    private boolean italic;
    private boolean boldItalic;

    private String typeface;
    private Layout.Alignment alignment;
    private ClickableSpan clickSpan;
    private String url;

    private boolean blurEnabled;
    private float blurRadius;
    private BlurMaskFilter.Blur blurStyle;

    private SpanBuilder(@NonNull CharSequence sequence) {
        // Marker meaning no color was chosen. A color equal to it is treated as unset and produces
        // no span.
        unsetColor = 0x12000000;
        // 0 means no absolute size; only positive sizes produce a span.
        textSize = 0;
        pendingSpans = new ArrayList<>();
        text = sequence;
        spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        foregroundColor = unsetColor;
        backgroundColor = unsetColor;
        quoteColor = unsetColor;
        // -1 marks relative size and horizontal scale as unset.
        relativeSize = -1;
        scaleX = -1;
        builder = new SpannableStringBuilder();
    }

    public static SpanBuilder of(@NonNull CharSequence sequence) {
        return new SpanBuilder(sequence);
    }

    /**
     * Appends the current text, then applies each recorded option over just that range, start
     * inclusive to end exclusive. Example: of("ab").foregroundColor(red).append("cd").build()
     * colors positions 0 to 2 only. "cd" stays plain because the first commit reset the color.
     */
    private void applySpans() {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();

        // Each branch resets its option right after use, which is what confines a style to one
        // segment.
        if (backgroundColor != unsetColor){
            builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
            backgroundColor = unsetColor;
        }
        if (foregroundColor != unsetColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
            foregroundColor = unsetColor;
        }
        if (hasLeadingMargin) {
            builder.setSpan(new LeadingMarginSpan.Standard(leadingFirstIndent, leadingRestIndent), start, end, spanFlags);
            hasLeadingMargin = false;
        }
        if (quoteColor != unsetColor) {
            // Quote and bullet spans are set with flags 0 rather than spanFlags.
            builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
            quoteColor = unsetColor;
        }
        if (hasBullet) {
            builder.setSpan(new BulletSpan(bulletGapWidth, bulletRadius), start, end, 0);
            hasBullet = false;
        }
        if (relativeSize != -1) {
            builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
            relativeSize = -1;
        }
        if (scaleX != -1) {
            builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
            scaleX = -1;
        }
        if (strikethrough) {
            builder.setSpan(new StrikethroughSpan(), start, end, spanFlags);
            strikethrough = false;
        }
        if (underline) {
            builder.setSpan(new UnderlineSpan(), start, end, spanFlags);
            underline = false;
        }
        if (superscript) {
            builder.setSpan(new SuperscriptSpan(), start, end, spanFlags);
            superscript = false;
        }
        if (subscript) {
            builder.setSpan(new SubscriptSpan(), start, end, spanFlags);
            subscript = false;
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
            bold = false;
        }
        if (italic) {
            builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
            italic = false;
        }
        if (boldItalic) {
            builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
            boldItalic = false;
        }
        // Size is in pixels, since the one-argument AbsoluteSizeSpan is not in dip.
        if (textSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, spanFlags);
            textSize = 0;
        }
        if (typeface != null) {
            builder.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
            typeface = null;
        }
        if (alignment != null) {
            builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
            alignment = null;
        }
        if (clickSpan != null) {
            builder.setSpan(clickSpan, start, end, spanFlags);
            clickSpan = null;
        }
        if (url != null) {
            builder.setSpan(new URLSpan(url), start, end, spanFlags);
            url = null;
        }
        if (blurEnabled) {
            builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
            blurEnabled = false;
        }

        // Added last, so these spans are attached after the built-in ones over the same range.
        if (pendingSpans.size() > 0) {
            for (Object o : pendingSpans) {
                builder.setSpan(o, start, end, spanFlags);
            }
            pendingSpans.clear();
        }
        // Restores the default flags. Exclusive-exclusive spans do not grow when text is appended
        // at their edges, so each segment's style stays inside its own range.
        spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    /**
     * Commits the current segment and returns the live builder itself. Each call appends the
     * current text again, so it is meant to be called once at the end.
     */
    public SpannableStringBuilder build() {
        applySpans();
        return builder;
    }

    public SpanBuilder backgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Attached to the current segment at the next commit, with the flags in effect then.
     */
    public SpanBuilder addSpan(Object span) {
        pendingSpans.add(span);
        return this;
    }

    public SpanBuilder foregroundColor(@ColorInt int color) {
        this.foregroundColor = color;
        return this;
    }

    /**
     * Commits the pending segment with its styles, then makes sequence the current segment.
     * Setters called after this style only the new text.
     */
    public SpanBuilder append(@NonNull CharSequence sequence) {
        applySpans();
        text = sequence;
        return this;
    }
}
