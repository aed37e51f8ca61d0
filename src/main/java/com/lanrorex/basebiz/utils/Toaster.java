/*
 * Shows a message as a long or a short toast.
 */
package com.lanrorex.basebiz.utils;

public interface Toaster {
    void toastLong(String message);

    void toastShort(String message);
}
