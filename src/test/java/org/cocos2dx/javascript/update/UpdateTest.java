/*
 * Drives UpdateModel.checkUpdateAuto against the StubServer "update" reply, which offer() sets
 * from a version code and an update type. A newer version opens AppUpdateDialog, and type 2 hides
 * its close button. Confirming downloads the package into the app's external files folder and
 * starts an installer Intent through a FileProvider, after which the activity finishes. The
 * boolean argument decides whether a toast tells the user there is no newer version.
 */
package org.cocos2dx.javascript.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lanrorex.popstar.R;
import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.stats.Await;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        // Clears replies and recorded hits left by other tests, so the hit count below starts from
        // zero.
        StubServer.reset();
        // External storage is reported as mounted, so the download has a folder to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set up here so it is the running activity; the first test shows the update flow
        // finishing it once the installer starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void offer(int versionCode, int upType) {
        // As the tests show, version code 99 counts as newer than the installed build and 1 does
        // not; up_type 1 allows closing and 2 forces the update.
        StubServer.set("update", "{\"version_code\": " + versionCode + ", \"version_name\": \"9.0.0\", \"up_type\": " + upType
                + ", \"desc\": \"New levels\"}");
    }

    private static AppUpdateDialog awaitUpdateDialog() {
        // The dialog appears only after the network answer, so this polls while running the main
        // looper.
        Await.until("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        return (AppUpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateDownloadsThePackageAndOpensTheInstaller() {
        offer(99, 1);
        new UpdateModel().checkUpdateAuto(false);
        AppUpdateDialog dialog = awaitUpdateDialog();
        // The title joins a fixed name prefix with version_name from the reply.
        assertEquals("PopStar 9.0.0", ((TextView) dialog.findViewById(R.id.new_version_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());

        // Confirming closes the offer and opens a progress dialog holding the progress bar.
        dialog.findViewById(R.id.update_bt).performClick();
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && progress.findViewById(R.id.update_progress) != null);

        Await.until("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lanrorex.popstar.FileProvider", install.getData().getAuthority());
        // The file name comes from version_name, so the download lands in download/app-9.0.0.apk.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/app-9.0.0.apk");
        assertTrue(apk.length() > 0);
        // The progress dialog reaches 100% and closes before the installer starts.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.xiazaijindu)).getText().toString());
        assertFalse(progress.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateHidesCloseAndNoUpdateSaysSoOnlyWhenAsked() {
        offer(99, 2);
        new UpdateModel().checkUpdateAuto(false);
        // awaitUpdateDialog returns at once here because the dialog is already the latest one.
        assertEquals(View.GONE, awaitUpdateDialog().findViewById(R.id.iv_close).getVisibility());
        awaitUpdateDialog().dismiss();

        offer(1, 1);
        // With true, no newer version gives a toast and leaves no dialog showing.
        new UpdateModel().checkUpdateAuto(true);
        Await.until("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本,快去体验吧!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With false, no newer version gives no toast or dialog, so the test only waits for the
        // third /app/update hit since the reset.
        new UpdateModel().checkUpdateAuto(false);
        Await.until("update check", () -> StubServer.hits().stream().filter(h -> h.endsWith("/app/update")).count() == 3);
    }

    @Test
    public void aSecondCheckOnTheSameModelTakesItsOwnAnswer() {
        UpdateModel model = new UpdateModel();
        offer(1, 1);
        model.checkUpdateAuto(false);
        // The first check must have stored its answer before the second one starts on the same
        // model.
        Await.until("first answer", () -> model.updateResponseData.getValue() != null);

        offer(99, 2);
        // The model already holds an answer, and the dialog must still come from this newer reply.
        model.checkUpdateAuto(false);
        assertEquals(View.GONE, awaitUpdateDialog().findViewById(R.id.iv_close).getVisibility());
    }
}
