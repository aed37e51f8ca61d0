/*
 * Static entry points for the two config pollers: pollStart starts the AdvPollingConfigWorker
 * timer, and the foreground callback asks both workers to fetch again if their interval has
 * elapsed.
 */
package androidx.appcompat.widget.shadow.polling;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

public class PollingManager {
    /**
     * Only foreground transitions act; each one runs both checks, which are no-ops if an interval
     * has not elapsed.
     */
    public static Utils.OnAppStatusChangedListener appLifeCallback = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onBackground(final Activity activity) {

        }

        @Override
        public void onForeground(final Activity activity) {
            checkPollingTimeValid();
        }
    };

    public static void pollStart() {
        AdvPollingConfigWorker.getInstance().pollStart();
    }

    /**
     * getInstance creates each worker on first use, so a foreground event can construct one.
     */
    private static void checkPollingTimeValid() {
        PollingConfigWorker.getInstance().checkPollingTimeValid();
        AdvPollingConfigWorker.getInstance().checkPollingTimeValid();
    }
}
