/*
 * Stand-in for the Cocos engine's JS evaluation entry (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge).
 * No JS engine runs here: each script handed to evalString is printed as one line
 * "[js] <script>" on standard output, which is how the start command shows what reached the game.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        System.out.println("[js] " + script);
        System.out.flush();
        return 0;
    }
}
