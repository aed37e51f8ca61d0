/*
 * Holds the log tag that ApiObserver uses when it logs request errors.
 */
package com.lanrorex.basebiz.api;

public class ApiConstants {
    public static final String TAG = "Api";
}
