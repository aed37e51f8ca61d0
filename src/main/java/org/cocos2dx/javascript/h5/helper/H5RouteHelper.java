/*
 * Turns a route request sent from page script into a RouteData and hands it to
 * NavigatorHelper.handleRoute. A missing "page" key becomes an empty page name.
 */
package org.cocos2dx.javascript.h5.helper;

import com.lanrorex.basebiz.utils.JsonUtils;

import java.util.Map;

import org.cocos2dx.javascript.route.NavigatorHelper;
import org.cocos2dx.javascript.route.RouteData;
import org.json.JSONObject;

public class H5RouteHelper {
    /**
     * js跳转
     *
     * @param routeParam
     */
    public void redirectTo(JSONObject routeParam){
        RouteData routeData = new  RouteData();
        String page = routeParam.optString("page","");
        Map<String,Object> params = JsonUtils.toMap(routeParam.optJSONObject("params"));
        routeData.page = page;
        routeData.params = params;
        NavigatorHelper.handleRoute(routeData);
    }
}
