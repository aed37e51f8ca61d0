/*
 * A text view that counts down whole seconds, redrawing once per second through a Runnable that
 * reposts itself on the view's message queue. startCountDown resets the counter and formatter and
 * posts the first tick. Each tick shows the formatted remaining seconds and reschedules itself
 * while time remains; it calls the listener on the tick that shows zero. stop and detaching from
 * the window cancel pending ticks, and detaching also drops the listener.
 */
package com.lanrorex.basebiz.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.lanrorex.basebiz.utils.TimeFormatter;

public class CountDownWidget extends AppCompatTextView {
    /**
     * 默认按分钟格式化
     */
    public static Function<Integer, String> FORMAT_COUNT_DOWN_MINUTE = TimeFormatter::formatMinute;
    /**
     * 默认格式化为String.valueOf
     */
    public static Function<Integer, String> FORMAT_COUNT_DOWN_NUMBER = String::valueOf;

    //总共多少秒
    private int totalSeconds;
    //剩余多少秒
    private int leftSeconds;
    private Function<Integer, String> timeFormatter = FORMAT_COUNT_DOWN_MINUTE;
    private Consumer<Void> countDownListener;
    private boolean isCanceled = true;
    /**
     * Example: startCountDown(3, f) shows 3, 2, 1, 0 one second apart. On the 0 tick nothing is
     * reposted and the listener fires, then leftSeconds becomes -1. The isCanceled guard makes any
     * tick that still runs after stop do nothing.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isCanceled) {
                showCountDownInfo();
                if (leftSeconds > 0) {
                    postDelayed(this, 1000);
                } else if (countDownListener != null) {
                    countDownListener.accept(null);
                }
                // Decremented after display, so the first tick shows the full starting value.
                leftSeconds--;
            }
        }
    };

    public CountDownWidget(@NonNull Context context) {
        this(context, null);
    }

    public CountDownWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showCountDownInfo() {
        Function<Integer, String> formatter = this.timeFormatter;
        if (formatter == null) {
            formatter = FORMAT_COUNT_DOWN_MINUTE;
        }
        setText(formatter.apply(leftSeconds));
    }

    public Consumer<Void> getCountDownListener() {
        return countDownListener;
    }

    /**
     * The listener is cleared before stopping, so a detached widget never reports completion.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countDownListener = null;
        stop();
    }

    public void setCountDownListener(Consumer<Void> countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * A null formatter falls back to minute formatting at display time. A time of 0 or below shows
     * that value once and fires the listener on the first tick.
     */
    public void startCountDown(int time, Function<Integer, String> formatter) {
        this.totalSeconds = time;
        this.leftSeconds = time;
        this.timeFormatter = formatter;
        this.isCanceled = false;
        // Removing any pending tick first keeps a restart from running two tick chains, which
        // would count down twice per second.
        removeCallbacks(mCountDownRunnable);
        post(mCountDownRunnable);
    }

    public void stop() {
        this.isCanceled = true;
        removeCallbacks(mCountDownRunnable);
    }
}
