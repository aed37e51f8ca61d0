package org.cocos2dx.javascript.bridge.old;

/**
 * The answer handed to a CocosApi method that calls back (old bridge).
 */
public interface CocosCompletionHandler {
    void fail(String errMsg);

    void success(Object data);
}
