package org.cocos2dx.javascript.h5.helper;

import org.cocos2dx.javascript.bridge.Js;
import org.json.JSONObject;

/**
 * Hands an event from the H5 page on to the game: {"event": name, "data": value} reaches the
 * game's JS as the system event of that name.
 */
public class H5GameHelper {
    public void sendGameEvent(JSONObject params) {
        Js.sendSystemEvent(params.optString("event"), params.opt("data"));
    }
}
