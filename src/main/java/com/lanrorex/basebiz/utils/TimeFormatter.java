package com.lanrorex.basebiz.utils;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.Locale;

public class TimeFormatter {
    /**
     * Seconds as mm:ss.
     */
    public static String formatMinute(Integer seconds) {
        int s = seconds == null ? 0 : Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * The network type as JS names it: wifi, 5g, 4g, 3g, 2g, ethernet, unknown or no.
     */
    public static String format(NetworkUtils.NetworkType type) {
        return type == null ? "no" : type.name().substring("NETWORK_".length()).toLowerCase(Locale.US);
    }
}
