/*
 * Drives WebPageActivityApp under Robolectric through the same Navigator call the app uses, then
 * checks the title bar, the web view's loads and history, the loading dialog and the error view.
 * open() takes the Intent that Navigator.gotoWebPageActivity starts, builds the activity from it
 * and idles the main looper so work posted during setup has run before any assertion. The web view
 * is read through its ShadowWebView, which records loaded URLs and goBack and reload calls without
 * fetching anything, and title bar items are clicked by child index. Query parameters on the page
 * URL (isAd, titlebar) change the activity's behaviour, as the tests show.
 */
package org.cocos2dx.javascript.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;

import com.hjq.bar.TitleBar;
import com.lanrorex.popstar.R;

import org.cocos2dx.javascript.route.Navigator;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityAppTest {
    /**
     * Loopback URLs: the shadow web view only records them, so nothing has to listen on this port.
     */
    static final String URL = "http://127.0.0.1:18930/h5/page";
    static final String SUB = "http://127.0.0.1:18930/h5/sub";

    static WebPageActivityApp open(String title, String url, String subUrl) {
        Navigator.gotoWebPageActivity(title, "", url, subUrl);
        // Pops the Intent from the shadow application's queue of started activities, so each
        // open() consumes the start it just caused.
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebPageActivityApp a = Robolectric.buildActivity(WebPageActivityApp.class, it).setup().get();
        // Runs tasks the activity posted while it was created and resumed, such as showing the
        // loading dialog.
        idle();
        return a;
    }

    static void idle() {
        // Runs every main-looper task that is due now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((AppH5WebView) a.findViewById(R.id.h5_webview));
    }

    static TitleBar bar(Activity a) {
        return a.findViewById(R.id.web_title_bar);
    }

    /** The bar's items in order: left (back), title, right. */
    static void click(Activity a, int item) {
        // Idling afterwards lets any work the click handler posts finish before the caller
        // asserts.
        bar(a).getChildAt(item).performClick();
        idle();
    }

    static boolean loading() {
        // Takes the most recent dialog to be the loading indicator, since nothing else in these
        // tests opens a dialog before this check.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    @Test
    public void opensFromNavigatorWithTitleAndUrlAndEndsLoadingWhenThePageFinishes() {
        WebPageActivityApp a = open("Rules", URL, "");
        assertEquals("Rules", bar(a).getTitleView().getText().toString());
        assertEquals(URL, web(a).getLastLoadedUrl());
        assertTrue(loading());
        AppH5WebView view = a.findViewById(R.id.h5_webview);
        // The shadow never finishes a page by itself, so the client's callback is called by hand
        // to end loading.
        web(a).getWebViewClient().onPageFinished(view, URL);
        idle();
        assertFalse(loading());
    }

    @Test
    public void backGoesThroughHistoryThenCloses() {
        WebPageActivityApp a = open("T", URL, "");
        // Fakes history: with history the back item calls goBack and keeps the activity, and
        // without it the same click finishes the activity.
        web(a).setCanGoBack(true);
        click(a, 0);
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        web(a).setCanGoBack(false);
        click(a, 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rightItemLoadsTheSubUrlOrClosesAnAdPage() {
        WebPageActivityApp a = open("T", URL, SUB);
        click(a, 2);
        assertEquals(SUB, web(a).getLastLoadedUrl());
        assertFalse(a.isFinishing());

        // With isAd=true the right item finishes the page even though history exists, and the last
        // loaded URL stays the ad URL, so the sub URL was never loaded.
        WebPageActivityApp ad = open("Ad", URL + "?isAd=true", SUB);
        web(ad).setCanGoBack(true);
        click(ad, 2);
        assertTrue(ad.isFinishing());
        assertEquals(URL + "?isAd=true", web(ad).getLastLoadedUrl());
    }

    @Test
    public void aTitleColorThatIsNoColorIsSkippedAndTheRestApplies() throws Exception {
        WebPageActivityApp a = open("T", URL, "");
        // AppWebApi is an inner class bound to this activity; "blue-ish" is not a colour, yet the
        // text and the background colour are still applied.
        a.new AppWebApi().setTitleBar(new JSONObject("{\"title\":{\"text\":\"Hi\",\"color\":\"blue-ish\",\"backgroundColor\":\"#336699\"}}"));
        idle();
        assertEquals("Hi", bar(a).getTitleView().getText().toString());
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) bar(a).getBackground()).getColor());
    }

    @Test
    public void titlebarFalseHidesTheBarAndBackCloses() {
        // titlebar=false hides the bar, and back then finishes the activity at once, with no
        // goBack even though history exists.
        WebPageActivityApp a = open("T", URL + "?titlebar=false", "");
        assertEquals(View.GONE, bar(a).getVisibility());
        web(a).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(0, web(a).getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedLoadShowsTheErrorViewWhoseRetryReloads() {
        WebPageActivityApp a = open("T", URL, "");
        AppH5WebView view = a.findViewById(R.id.h5_webview);
        // The error argument is null; the request reports a main-frame load, so the failure counts
        // for the page itself.
        web(a).getWebViewClient().onReceivedError(view, mainFrame(URL), null);
        View empty = a.findViewById(R.id.ll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Retry reloads the web view and hides the error view again.
        a.findViewById(R.id.tv_reset).performClick();
        idle();
        assertEquals(1, web(a).getReloadInvocations());
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * Fixed answers: a GET request for the main frame, not a redirect, with no user gesture and
     * null headers.
     */
    static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
