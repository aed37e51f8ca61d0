package com.lanrorex.basebiz.hybird.dsbridge;

/**
 * Hands the result of an asynchronous JS API call back to the page.
 */
public interface JsResultHandler<T> {
    void complete(T result);
}
