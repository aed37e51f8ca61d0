/*
 * Routes a page's call, given as JSON naming a method, to the matching public method of a CocosApi
 * and returns a JSON reply string. init creates the CocosApi, postMessage dispatches to it by
 * reflection, and destroy releases it; before init or after destroy every call gets the default
 * reply. Methods taking only a JSONObject run at once and their result goes into the reply, while
 * methods that also take a CocosCompletionHandler run later on the UI thread and answer through
 * the callback id.
 */
package org.cocos2dx.javascript.bridge.old;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.ThreadUtils;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.bridge.old.api.CocosApi;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosBridgeHelper {
    private CocosApi mCocosApi;

    /**
     * Wraps msg in a failure envelope with code -1 and empty data; JSONObject.quote escapes it, so
     * a message like a"b becomes "a\"b" inside the JSON.
     */
    public static void evaluateFail(final int callbackId, String msg, boolean isRemoveCallback) {
        String data = "{\"code\": -1,\"message\": " + JSONObject.quote(msg) + ",\"data\": {}}";
        evaluateJavascript(callbackId, data, isRemoveCallback);
    }

    public static void evaluateJavascript(final int callbackId, final String data, boolean isRemoveCallback) {
        throw new RuntimeException("未实现，需要启用下面的代码");
    }

    /**
     * Reply used whenever no method can be run: code 2, message "method undefined", and no data
     * key.
     */
    private JSONObject getDefault() {
        JSONObject returnObj = new JSONObject();
        try {
            returnObj.put("code", 2);
            returnObj.put("message", "method undefined");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObj;
    }

    public void destroy() {
        if (mCocosApi != null) {
            mCocosApi.destroy();
            mCocosApi = null;
        }
    }

    /**
     * Must run before postMessage, which otherwise returns the default reply.
     */
    public void init(Lifecycle lifecycle) {
        mCocosApi = new CocosApi();
        mCocosApi.attachToLifeCycle(lifecycle);
    }

    public String postMessage(final String methodInfo, final int callbackId) {
        JSONObject returnObj = getDefault();

        try {
            final JSONObject methodObj = new JSONObject(methodInfo);
            final String method = methodObj.optString("method");
            final boolean isRemove = methodObj.optBoolean("isRemove");
            // Local copy so the UI-thread runnable uses the instance seen now even if destroy
            // clears the field later.
            final CocosApi cocosApi = mCocosApi;
            if (cocosApi == null) {
                return returnObj.toString();
            }

            // Prefer the variant with a completion handler, fall back to the plain one
            boolean hasCallback;
            Method apiMethod;
            // getMethod only finds public methods; an empty or unknown name throws on both lookups
            // and ends in null, giving the default reply.
            try {
                apiMethod = CocosApi.class.getMethod(method, JSONObject.class, CocosCompletionHandler.class);
                hasCallback = true;
            } catch (Exception e) {
                hasCallback = false;
                try {
                    apiMethod = CocosApi.class.getMethod(method, JSONObject.class);
                } catch (Exception noPlainMethod) {
                    apiMethod = null;
                }
            }
            if (apiMethod == null) {
                return returnObj.toString();
            } else {
                apiMethod.setAccessible(true);
                try {
                    if (!hasCallback) {
                        // For example {"method":"getCache"} finds getCache(JSONObject) on the
                        // second lookup and replies code 0 with data ""; a void method returns
                        // null, and putting null removes the data key. If the method throws, the
                        // catch below leaves the default code 2 reply.
                        Object result = apiMethod.invoke(cocosApi, methodObj);
                        returnObj.put("code", 0);
                        returnObj.put("message", "success");
                        returnObj.put("data", result);
                        return returnObj.toString();
                    }
                    final Method finalApiMethod = apiMethod;
                    // Handler-style methods run on the UI thread after this call returns, so the
                    // success reply set below means only that the call was queued; the real result
                    // is delivered later under callbackId.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finalApiMethod.invoke(cocosApi, methodObj, new CocosCompletionHandler() {
                                    public void evaluate(String data) {
                                        CocosBridgeHelper.evaluateJavascript(callbackId, data, isRemove);
                                    }

                                    @Override
                                    public void fail(String errMsg) {
                                        CocosBridgeHelper.evaluateFail(callbackId, errMsg, isRemove);
                                    }

                                    @Override
                                    public void success(Object data) {
                                        // success casts its data to String before handing it to
                                        // evaluate.
                                        evaluate((String) data);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    returnObj.put("code", 0);
                    returnObj.put("message", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnObj.toString();
    }
}
