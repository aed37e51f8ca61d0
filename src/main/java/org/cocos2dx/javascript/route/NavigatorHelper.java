/*
 * Dispatches a RouteData to a screen on the main thread, reposting itself when called from another
 * thread; only the webPage route opens anything.
 */
package org.cocos2dx.javascript.route;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NavigatorHelper {

    public static void handleRoute(final RouteData route) {
        // Null routes and routes with an empty page are dropped.
        if (ObjectUtils.isEmpty(route) || ObjectUtils.isEmpty(route.page)) {
            return;
        }
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleRoute(route);
                }
            });
            return;
        }

        Map<String, Object> extra = route.params;
        // A null params map is replaced by an empty one, so the lookups below need no null checks.
        if (extra == null) {
            extra = new HashMap<>();
        }
        switch (route.page) {
            case "home":
                break;

            case "webPage":
                String title = route.title;
                String url = route.url;
                // Fields set on the route take priority over params: for example, an empty
                // route.url with params holding url x opens x.
                if (ObjectUtils.isEmpty(route.title)){
                    title = JsonUtils.getValue(extra, "title", "");
                }
                if (ObjectUtils.isEmpty(url)){
                    url = JsonUtils.getValue(extra, "url", "");
                }
                Navigator.gotoWebPageActivity(title, "", url, "", "");
                break;
        }
    }
}
