/*
 * Shared part of the ad SDK stand-ins (com.bytedance.sdk.openadsdk, com.qq.e, com.kwad.sdk.api,
 * com.anythink, com.baidu.mobads.sdk.api). No ad is fetched or drawn: a load answers on the main
 * thread (the error when the slot id is empty, else loaded); a show puts up a solid placeholder
 * with the ad style's word, reports shown (and reward), then closes on a click or after CLOSE_MS.
 */
package com.adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

public final class AdStandIn {
    public static final long CLOSE_MS = 3000;
    public static final int NO_AD = 40004;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int[] COLORS = {0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A, 0xFFC62828, 0xFFEF6C00, 0xFF00695C};

    private AdStandIn() {
    }

    /** What one placeholder reports; each SDK stand-in maps these onto its own listener. */
    public abstract static class Events {
        public void shown() {
        }

        public void clicked() {
        }

        public void rewarded() {
        }

        public void closed() {
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Answers a load as the SDKs do, later on the main thread. */
    public static void load(String slotId, Runnable loaded, Runnable failed) {
        MAIN.post(isEmpty(slotId) ? failed : loaded);
    }

    public static TextView view(Context ctx, String word) {
        TextView v = new TextView(ctx);
        v.setText(word);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setTextSize(20);
        v.setBackgroundColor(COLORS[(word.hashCode() & 0x7fffffff) % COLORS.length]);
        return v;
    }

    /** A placeholder to embed (banner, splash): shown once attached, clicked on a click, closed after CLOSE_MS when timed. */
    public static View embed(Context ctx, String word, boolean timed, Events e) {
        TextView v = view(ctx, word);
        v.setOnClickListener(x -> e.clicked());
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View x) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(e::shown);
                if (timed) {
                    MAIN.postDelayed(e::closed, CLOSE_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View x) {
            }
        });
        return v;
    }

    /** Puts a full-screen placeholder over the activity (or the top one): shown, reward, then closed on a click or after CLOSE_MS. */
    public static void show(Context ctx, String word, boolean reward, Events e) {
        Activity a = ctx instanceof Activity ? (Activity) ctx : ActivityUtils.getTopActivity();
        if (a == null || a.isFinishing()) {
            MAIN.post(e::closed);
            return;
        }
        ViewGroup root = (ViewGroup) a.getWindow().getDecorView();
        TextView v = view(a, word);
        boolean[] done = {false};
        Runnable close = () -> {
            if (!done[0]) {
                done[0] = true;
                root.removeView(v);
                e.closed();
            }
        };
        v.setOnClickListener(x -> {
            if (!done[0]) {
                e.clicked();
                close.run();
            }
        });
        root.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(() -> {
            e.shown();
            if (reward) {
                e.rewarded();
            }
        });
        MAIN.postDelayed(close, CLOSE_MS);
    }
}
