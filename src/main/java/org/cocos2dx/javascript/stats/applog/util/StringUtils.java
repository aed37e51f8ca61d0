/*
 * String helpers for building URLs, checking phone numbers and parsing numbers tolerantly. Empty
 * strings and the literal "null" both count as empty.
 */
package org.cocos2dx.javascript.stats.applog.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Appends params after "?" when the URL has none, directly after a trailing "?", and otherwise
     * after "&". For example, "a?x=1" plus "y=2" gives "a?x=1&y=2". An empty URL returns "", and
     * empty params return the URL unchanged.
     */
    public static String assembleUrlAndParams(String url, String params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(params)) {
            return url;
        }

        if (!url.contains("?")) {
            url = url + "?" + params;
        } else {
            if (url.endsWith("?")) {
                url = url + params;
            } else {
                url = url + "&" + params;
            }
        }
        return url;
    }

    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string) || "null".equals(string);
    }

    /**
     * Matches exactly 11 digits starting with 1; a null phone throws from the matcher.
     */
    public static boolean isPhone(String phone) {
        String regex = "^(1)\\d{10}$";
        if (Pattern.compile(regex).matcher(phone).matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static String replaceNull(String value) {
        return TextUtils.isEmpty(value) ? "null" : value;
    }

    public static float toFloat(String ori) {
        return toFloat(ori, 0.0f);
    }

    /**
     * Empty, "null" or unparsable input yields def; for example, "abc" returns def after the stack
     * trace is printed.
     */
    public static float toFloat(String ori, float def) {
        float value;
        try {
            if (isEmpty(ori)) {
                value = def;
            } else {
                value = Float.parseFloat(ori);
            }
        } catch (Exception e) {
            value = def;
            e.printStackTrace();
        }
        return value;
    }

    public static int toInt(String ori) {
        return toInt(ori, 0);
    }

    /**
     * Follows the same rules as toFloat; values outside the int range, such as "3000000000", also
     * fall back to def.
     */
    public static int toInt(String ori, int def) {
        int value;
        try {
            if (isEmpty(ori)) {
                value = def;
            } else {
                value = Integer.parseInt(ori);
            }
        } catch (Exception e) {
            value = def;
            e.printStackTrace();
        }
        return value;
    }

    public static long toLong(String ori) {
        return toLong(ori, 0);
    }

    /**
     * Follows the same fallback rules, with def widened from int to long.
     */
    public static long toLong(String ori, int def) {
        long value;
        try {
            if (isEmpty(ori)) {
                value = def;
            } else {
                value = Long.parseLong(ori);
            }
        } catch (Exception e) {
            value = def;
            e.printStackTrace();
        }
        return value;
    }
}
