/*
 * Drives the ad library's own activities under Robolectric: the self-served video player, the
 * landing web page and the package-install receiver. Each page is opened the way the app opens it,
 * through its static starter. nextStarted then picks up the Intent that call recorded so
 * Robolectric can build the activity from it. The tests click views by id, advance the shadow main
 * looper for timed steps, and compare the recorded events or view states.
 */
package androidx.appcompat.widget.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;

import androidx.appcompat.widget.shadow.core.AppInstallReceiver;
import androidx.appcompat.widget.shadow.gsyvideo.AdVideoPlayActivity;
import androidx.appcompat.widget.shadow.interfaces.AdVideoPlayListener;
import androidx.appcompat.widget.shadow.model.VideoAdBean;
import androidx.appcompat.widget.shadow.model.VideoPlayInfo;
import androidx.appcompat.widget.shadow.web.AdWebActivity;

import com.hjq.bar.TitleBar;
import com.lanrorex.adlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The library's own pages (self-served video, landing page) and the install watch. */
@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

    /**
     * Takes the next Intent recorded by the shadow Application, consuming it; returns null when
     * nothing was started.
     */
    static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void videoAdPlaysToRewardAndClosesOnTheCloseButton() {
        List<String> events = new ArrayList<>();
        // Records each callback as a word, and end adds the play status it was given, so "end3"
        // means status 3 was reported.
        AdVideoPlayListener listener = new AdVideoPlayListener() {
            public void onAdShow(VideoPlayInfo i) { events.add("show"); }
            public void onAdClick(VideoPlayInfo i, PointF p) { events.add("click"); }
            public void onVideoStart(VideoPlayInfo i, boolean first) { events.add("start"); }
            public void onVideoPause(VideoPlayInfo i) { events.add("pause"); }
            public void onVideoResume(VideoPlayInfo i) { events.add("resume"); }
            public void onVideoEnd(VideoPlayInfo i) { events.add("end" + i.status); }
            public void onVideoError(VideoPlayInfo i, int code, String msg) { events.add("error"); }
            public void onVideoPageClose(VideoPlayInfo i) { events.add("close"); }
            public void onUserReward(VideoPlayInfo i) { events.add("reward"); }
            public void onAdDeeplinkClick(VideoPlayInfo i) { events.add("deeplink"); }
        };
        VideoAdBean bean = new VideoAdBean();
        // Only the URL and end title are set on the bean.
        bean.setUrl("http://127.0.0.1/video.mp4");
        bean.setEndTitle("End title");
        // The page is not built by this call; the next line builds it from the Intent this call
        // recorded.
        AdVideoPlayActivity.startVideoPlay(bean, listener);
        AdVideoPlayActivity page = Robolectric.buildActivity(AdVideoPlayActivity.class, nextStarted()).setup().get();
        View close = page.findViewById(R.id.icon_close_video);
        // The close button starts hidden.
        assertEquals(View.GONE, close.getVisibility());

        // After six seconds of looper time, a click on tv_goto must leave the close button visible
        // and the finish view shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.findViewById(R.id.tv_goto).performClick();
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(page.findViewById(R.id.advideoplayfinishview).isShown());
        close.performClick();
        // One more second lets the close click finish the page before the events are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        // The expected order is show, resume, start, reward, end with status 3, the click, then
        // close.
        assertEquals(Arrays.asList("show", "resume", "start", "reward", "end3", "click", "close"), events);
    }

    @Test
    public void landingPageShowsTitleAndErrorViewWithRetry() {
        AdWebActivity.launch("http://127.0.0.1/landing", "Landing", null);
        AdWebActivity page = Robolectric.buildActivity(AdWebActivity.class, nextStarted()).setup().get();
        TitleBar bar = page.findViewById(R.id.web_title_bar);
        // The title passed to launch must appear in the title bar, and the URL must be the last
        // one loaded.
        assertEquals("Landing", bar.getTitleView().getText().toString());
        android.webkit.WebView web = page.findViewById(R.id.h5_webview);
        assertEquals("http://127.0.0.1/landing", shadowOf(web).getLastLoadedUrl());

        // Fires a main-frame load error through the WebViewClient the page installed, using a
        // minimal request for the landing URL and a null error.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/landing"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, null);
        // The error view must appear after the failed main-frame load.
        View error = page.findViewById(R.id.ll_empty);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The retry button inside the error view hides it again.
        error.findViewById(com.lanrorex.popstar.R.id.tv_reset).performClick();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void installedPackageReachesTheListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> installed = new ArrayList<>();
        // The receiver keeps its registration in a static field; clearing it lets register run
        // again against this test's Application.
        java.lang.reflect.Field registered = AppInstallReceiver.class.getDeclaredField("mReceiver");
        registered.setAccessible(true);
        registered.set(null, null);   // registered on an earlier test's Application
        AppInstallReceiver.register(app);
        AppInstallReceiver.setAppInstallListener("test", installed::add);
        // The package URI carries the name the listener must receive.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        // Removed before the assertion so the listener does not outlive the test.
        AppInstallReceiver.removeAppInstallListener("test");
        assertEquals(Arrays.asList("com.example.game"), installed);
    }
}
