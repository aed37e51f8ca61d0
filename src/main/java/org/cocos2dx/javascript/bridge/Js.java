package org.cocos2dx.javascript.bridge;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Native to JS. Each call builds one script and hands it to the engine's evalString on the GL
 * thread of the game screen; without a game screen no JS runs and the script is dropped.
 * JS side: the bridge object {@link BridgeConstants#BRIDGE_NAME} answers a call by its callback
 * id ({@code JSToNative.callback(id, data)}) and takes system events
 * ({@code JSToNative.onSystemEvent(name, value)}); callGlobal calls a global function.
 * String data goes as a JS string literal (the JSON text JS parses).
 */
public class Js {

    public static void call(String cb) {
        eval(BridgeConstants.BRIDGE_NAME + "." + BridgeConstants.JSON_KEY_CALLBACK + "(" + JSONObject.quote(cb) + ")");
    }

    public static void call(String cb, String arg) {
        eval(BridgeConstants.BRIDGE_NAME + "." + BridgeConstants.JSON_KEY_CALLBACK + "(" + JSONObject.quote(cb) + ","
                + JSONObject.quote(arg) + ")");
    }

    public static void callGlobal(String name) {
        eval(name + "()");
    }

    public static void callGlobal(String name, String arg) {
        eval(name + "(" + JSONObject.quote(arg) + ")");
    }

    public static void sendSystemEvent(String name) {
        eval(BridgeConstants.BRIDGE_NAME + ".onSystemEvent(" + JSONObject.quote(name) + ")");
    }

    /** A String value goes quoted; numbers, booleans, JSON objects/arrays and null as they are. */
    public static void sendSystemEvent(String name, Object value) {
        String literal = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        eval(BridgeConstants.BRIDGE_NAME + ".onSystemEvent(" + JSONObject.quote(name) + "," + literal + ")");
    }

    private static void eval(final String script) {
        AppActivity game = AppActivity.sInstance;
        if (game != null) {
            game.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
        }
    }
}
