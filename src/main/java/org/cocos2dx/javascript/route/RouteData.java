package org.cocos2dx.javascript.route;

import java.util.Map;

/**
 * A navigation request: the page and its parameters, or a title and url for a web page.
 */
public class RouteData {
    public String page;
    public Map<String, Object> params;
    public String title;
    public String url;
}
