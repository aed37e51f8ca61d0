/*
 * Records each AdShowListener callback as a short word in a list, so the tests can compare the
 * exact order in which the ad code calls them.
 */
package androidx.appcompat.widget.shadow;

import androidx.appcompat.widget.shadow.interfaces.AdShowListener;

import java.util.ArrayList;
import java.util.List;

/** The caller's listener: records what reaches it, in order. */
class RecordingListener extends AdShowListener {
    final List<String> events = new ArrayList<>();

    @Override
    public void onStart() {
        events.add("start");
    }

    @Override
    public void onAdLoad() {
        events.add("load");
    }

    @Override
    public void onADShow() {
        events.add("show");
    }

    @Override
    public void onADClick() {
        events.add("click");
    }

    @Override
    public void onUserReward() {
        // Calls super so the base class's own reward handling still runs; AdShowTest reads
        // isRewarded() from that base.
        super.onUserReward();
        events.add("reward");
    }

    @Override
    public void onADClose() {
        events.add("close");
    }

    @Override
    public void showOnError() {
        events.add("error");
    }

    @Override
    public void onADReachLimit() {
        events.add("limit");
    }
}
