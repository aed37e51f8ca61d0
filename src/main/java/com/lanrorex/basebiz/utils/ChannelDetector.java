package com.lanrorex.basebiz.utils;

import com.lanrorex.basebiz.AppContextHolder;

/**
 * Store channels by their number (the app_channel resource); the app stores want a download
 * confirmed before it starts.
 */
public class ChannelDetector {
    private static boolean is(int n) {
        return String.valueOf(n).equals(AppContextHolder.getChannel());
    }

    public static boolean isChannel7() {
        return is(7);
    }

    public static boolean isChannel8() {
        return is(8);
    }

    public static boolean isChannel9() {
        return is(9);
    }

    public static boolean isChannel10() {
        return is(10);
    }

    public static boolean isChannel13() {
        return is(13);
    }

    public static boolean isDownloadConfirmNeeded() {
        return isChannel7() || isChannel8() || isChannel9() || isChannel10() || isChannel13();
    }
}
