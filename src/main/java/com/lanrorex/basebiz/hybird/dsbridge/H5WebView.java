/*
 * Hosts pages that reach native code through one injected object, _dsbridge. Its call method
 * splits the requested name into namespace and method, finds the object registered under that
 * namespace, and invokes a public annotated method on it by reflection. It answers with a JSON
 * {code, data} string. Asynchronous results and native calls into the page both run through
 * evaluateJavascript posted to the view's thread. destroy tears down the registered objects before
 * the WebView itself.
 */
package com.lanrorex.basebiz.hybird.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.baselib.app.Destroyable;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a JS bridge: the page calls _dsbridge.call("namespace.method", '{"data":…,
 * "_dscbstub":"cb"}') to reach the @JavascriptInterface methods of the objects added with
 * addJavascriptObject. A method taking (Object) answers at once; one taking (Object,
 * JsResultHandler) answers later through window[cb](result). Native calls JS functions with
 * callHandler.
 */
public class H5WebView extends WebView {

    public interface WebViewListener {
        void onLoadFinish(WebView view);

        void onPageLoadError(WebView view);
    }

    private static final Gson GSON = new Gson();
    /**
     * Maps each namespace to its bridge object; "" holds the top-level methods.
     */
    private final Map<String, Object> jsObjects = new HashMap<>();
    private WebViewListener webViewListener;

    public H5WebView(Context context) {
        this(context, null);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewListener != null) {
                    webViewListener.onLoadFinish(view);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures reach the listener; failed images or scripts do not.
                if (webViewListener != null && request.isForMainFrame()) {
                    webViewListener.onPageLoadError(view);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    /**
     * namespace null or "" puts the object's methods at the top level.
     */
    public void addJavascriptObject(Object object, String namespace) {
        // An object added under a namespace already in use replaces the earlier one.
        jsObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls window[method](...args) in the page; the callback gets the JSON of what it returned.
     */
    @SuppressWarnings("unchecked")
    public <T> void callHandler(String method, Object[] args, JsCallback<T> callback) {
        // Gson JSON-encodes the name and arguments, so quotes in them cannot break the script. For
        // example, ("onPay", {1, "a"}) runs window["onPay"].apply(null,[1,"a"]), and a missing
        // function gives null.
        String js = "(function(){var f=window[" + GSON.toJson(method) + "];return typeof f==='function'?f.apply(null,"
                + GSON.toJson(args == null ? new Object[0] : args) + "):null})()";
        // evaluateJavascript hands back the result as a JSON String, which is cast unchecked to T.
        post(() -> evaluateJavascript(js, value -> {
            if (callback != null) {
                callback.onValue((T) value);
            }
        }));
    }

    public LifecycleOwner getLifeCycleOwner() {
        Context c = getContext();
        // Unwraps wrappers such as a themed context until a LifecycleOwner appears; returns null
        // when none does.
        while (c instanceof ContextWrapper && !(c instanceof LifecycleOwner)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof LifecycleOwner ? (LifecycleOwner) c : null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {
        // Objects that are Destroyable are destroyed before the map is cleared and the WebView
        // goes away.
        for (Object o : jsObjects.values()) {
            if (o instanceof Destroyable) {
                ((Destroyable) o).destroy();
            }
        }
        jsObjects.clear();
        super.destroy();
    }

    private static String toJson(Object value) {
        // An ApiResponse is written through its own toString, which gives its Gson JSON; null
        // becomes the literal null.
        return value == null ? "null" : value instanceof ApiResponse ? value.toString() : GSON.toJson(value);
    }

    class Bridge {
        @JavascriptInterface
        public String call(String method, String argStr) {
            // Splits at the last dot: "a.b.c" looks up namespace "a.b" and method "c", while
            // "getInfo" looks in the top level.
            int dot = method.lastIndexOf('.');
            Object target = jsObjects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            try {
                // A null or empty argument string is treated as {}.
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = args.opt("data");
                String cb = args.optString("_dscbstub", "");
                if (target != null) {
                    // Scans public methods, inherited ones included; the first one with the name
                    // and the annotation that takes one or two parameters is used.
                    for (Method m : target.getClass().getMethods()) {
                        if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                            continue;
                        }
                        if (m.getParameterTypes().length == 2) {
                            // The asynchronous form answers {"code":0} at once. The handler later
                            // posts window[cb](result) to the UI thread, guarded by a check that
                            // window[cb] exists.
                            m.invoke(target, data, (JsResultHandler<Object>) result -> post(() ->
                                    evaluateJavascript("window[" + GSON.toJson(cb) + "]&&window[" + GSON.toJson(cb) + "](" + toJson(result) + ")", null)));
                            return "{\"code\":0}";
                        } else if (m.getParameterTypes().length == 1) {
                            return "{\"code\":0,\"data\":" + toJson(m.invoke(target, data)) + "}";
                        }
                    }
                }
                // Reached when no object is registered or no method matches.
                return "{\"code\":-1,\"data\":" + GSON.toJson("no method " + method) + "}";
            } catch (Exception e) {
                // Any failure comes back as code -1 with the exception text, including a data type
                // that invoke rejects or an exception thrown by the method.
                return "{\"code\":-1,\"data\":" + GSON.toJson(String.valueOf(e)) + "}";
            }
        }
    }
}
