/*
 * Checks how NavigatorHelper.handleRoute turns a RouteData into an activity start: "webPage" opens
 * WebPageActivityApp with title and URL extras, and the other pages tried open nothing. next()
 * pops the next started Intent and gives null when none was started. The last test shows that a
 * route handled on a background thread is posted to the main looper rather than started right
 * away.
 */
package org.cocos2dx.javascript.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.h5.WebPageActivityApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NavigatorHelperTest {

    /**
     * Builds a route with any field left null, to test each fallback.
     */
    private static RouteData route(String page, String title, String url, Map<String, Object> params) {
        RouteData r = new RouteData();
        r.page = page;
        r.title = title;
        r.url = url;
        r.params = params;
        return r;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void webPageTakesTitleAndUrlFromParamsUnlessTheRouteHasThem() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", "From params");
        params.put("url", "http://127.0.0.1:18930/p");
        // The route has no title or URL, so both come from params.
        NavigatorHelper.handleRoute(route("webPage", null, null, params));
        Intent it = next();
        assertEquals(WebPageActivityApp.class.getName(), it.getComponent().getClassName());
        assertEquals("From params", it.getStringExtra(WebPageActivityApp.PARAM_TITLE));
        assertEquals("http://127.0.0.1:18930/p", it.getStringExtra(WebPageActivityApp.PARAM_URL));

        // The route's own title and URL win over the same keys in params.
        NavigatorHelper.handleRoute(route("webPage", "Own", "http://127.0.0.1:18930/own", params));
        it = next();
        assertEquals("Own", it.getStringExtra(WebPageActivityApp.PARAM_TITLE));
        assertEquals("http://127.0.0.1:18930/own", it.getStringExtra(WebPageActivityApp.PARAM_URL));

        // No route URL and no params gives an empty URL extra, not a missing one.
        NavigatorHelper.handleRoute(route("webPage", null, null, null));
        assertEquals("", next().getStringExtra(WebPageActivityApp.PARAM_URL));
    }

    @Test
    public void nullEmptyHomeAndUnknownPagesOpenNothing() {
        // A null route, an empty page name, "home" and an unknown page each start nothing.
        NavigatorHelper.handleRoute(null);
        NavigatorHelper.handleRoute(route("", "t", "http://127.0.0.1:18930/x", null));
        NavigatorHelper.handleRoute(route("home", "t", "http://127.0.0.1:18930/x", null));
        NavigatorHelper.handleRoute(route("shop", "t", "http://127.0.0.1:18930/x", null));
        // Idles first so that a start posted to the main looper would also be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
    }

    @Test
    public void routeFromAnotherThreadOpensOnTheMainThread() throws Exception {
        Thread t = new Thread(() -> NavigatorHelper.handleRoute(route("webPage", "T", "http://127.0.0.1:18930/bg", null)));
        t.start();
        // After join, handleRoute has returned, yet nothing has started until the main looper
        // runs.
        t.join();
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:18930/bg", next().getStringExtra(WebPageActivityApp.PARAM_URL));
    }
}
