package com.lanrorex.basebiz.hybird.dsbridge;

/**
 * Receives what a JS handler returned.
 */
public interface JsCallback<T> {
    void onValue(T value);
}
