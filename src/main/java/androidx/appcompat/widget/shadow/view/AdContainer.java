package androidx.appcompat.widget.shadow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one ad's views. Once an ad shows, lockView() keeps other views out: a late loader can't
 * stack its ad on the shown one until resetLock() or until the shown ad is cleared. An Intercept
 * can hold back a click on the ad; resumeClick() then performs it.
 */
public class AdContainer extends FrameLayout {

    public interface Intercept {
        boolean interceptClick(View v);
    }

    private boolean locked;
    private Intercept intercept;
    private View heldClickView;

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lockView() {
        locked = true;
    }

    public void resetLock() {
        locked = false;
    }


    public void setIntercept(Intercept intercept) {
        this.intercept = intercept;
    }

    /** Performs the click that the intercept held back. */
    public void resumeClick() {
        View view = heldClickView;
        heldClickView = null;
        if (view != null) {
            view.performClick();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!locked) {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeAllViews() {
        locked = false;
        super.removeAllViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View target = findClickable(this, (int) ev.getX(), (int) ev.getY());
            if (target != null && intercept.interceptClick(target)) {
                heldClickView = target;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static View findClickable(ViewGroup group, int x, int y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child instanceof ViewGroup) {
                View inner = findClickable((ViewGroup) child, x - child.getLeft(), y - child.getTop());
                if (inner != null) {
                    return inner;
                }
            }
            if (child.isClickable()) {
                return child;
            }
        }
        return null;
    }
}
