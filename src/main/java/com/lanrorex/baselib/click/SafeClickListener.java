/*
 * Throttles clicks, passing one to onSafeClick only when more than 1000 ms have passed since the
 * last accepted click.
 */
package com.lanrorex.baselib.click;

import android.view.View;

import java.util.Calendar;

public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks don't move the timer. If a click is accepted at t, one at t+1000 is
        // ignored and one at t+1001 passes.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }

    protected abstract void onSafeClick(View v);
}
