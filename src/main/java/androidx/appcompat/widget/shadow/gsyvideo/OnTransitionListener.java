/*
 * Can be passed wherever a Transition.TransitionListener is needed, with only one or two callbacks
 * overridden in an anonymous subclass. @TargetApi(21) reflects that the android.transition classes
 * exist only from API 21.
 */
package androidx.appcompat.widget.shadow.gsyvideo;

import android.annotation.TargetApi;
import android.transition.Transition;

/**
 * A transition listener with empty callbacks; callers override what they need.
 */
@TargetApi(21)
public class OnTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
