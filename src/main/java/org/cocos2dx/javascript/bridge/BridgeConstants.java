/*
 * Holds the string keys, result codes and event names shared by the script bridge: JSON field
 * names read from request payloads, the success and method-undefined code and message pairs, and
 * the names of events that native code sends into the script side.
 */
package org.cocos2dx.javascript.bridge;

public class BridgeConstants {


    public static final String JSON_KEY_CALLBACK = "callback";
    public static final String JSON_KEY_FAIL_CALLBACK = "failCallback";
    public static final String JSON_KEY_CODE = "code";
    public static final String JSON_KEY_MESSAGE = "message";
    public static final String JSON_KEY_CONTENT = "content";
    public static final String JSON_KEY_TITLE = "title";
    public static final String JSON_KEY_PIC = "pic";
    public static final String JSON_KEY_URL = "url";
    public static final String JSON_KEY_CANCELABLE = "cancelable";
    public static final String JSON_KEY_METHOD = "method";
    public static final String JSON_KEY_TYPE = "type";
    public static final String JSON_KEY_DATA = "data";
    public static final String MESSAGE_SUCCESS = "success";
    /**
     * Zero marks success; CocosBridge.getResponse() and jsCallbackSuccess put this code in each
     * success envelope, while failures built by jsCallbackFail carry -1 instead.
     */
    public static final int CODE_SUCCESS = 0;
    public static final String MESSAGE_METHOD_UNDEFINED = "method undefined";
    public static final int CODE_METHOD_UNDEFINED = 2;

    public static final String JSAPI_ALIAS_AD = "ad";


    //原生调用js的方法名称用到的常量
    public static final String SYSTEM_EVENT_APP_HIDE = "onAppHide";
    public static final String SYSTEM_EVENT_APP_SHOW = "onAppShow";
    public static final String SYSTEM_EVENT_FOREGROUND = "onForeground";
    public static final String SYSTEM_EVENT_NETWORK_CONNECTED = "networkConnected";
    public static final String SYSTEM_EVENT_NETWORK_DISCONNECTED = "networkDisconnected";
    public static final String BRIDGE_NAME = "JSToNative";

    public static final String SYSTEM_USER_INFO_CHANGE = "userInfoChange";

}
