package org.cocos2dx.javascript.h5.helper;

import org.cocos2dx.javascript.bridge.Js;
import org.json.JSONObject;

/**
 * Hands an event from the H5 page on to the game: the page's JSON reaches the game's JS as the
 * system event "gameEvent".
 */
public class H5GameHelper {
    public static final String GAME_EVENT = "gameEvent";

    public void sendGameEvent(JSONObject params) {
        Js.sendSystemEvent(GAME_EVENT, params);
    }
}
