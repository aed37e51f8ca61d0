/*
 * Formatting and comparison helpers over millisecond timestamps. Each call creates its own
 * SimpleDateFormat, which uses the default time zone unless one is passed in.
 */
package org.cocos2dx.javascript.stats.applog.util;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    public static String fomat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    public static String fomat(long time, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(new Date(time));
    }

    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Returns true only when from lies in the past and the whole elapsed days, truncated, reach
     * dayCount; for example, 47 hours ago counts as 1 day. A future or equal timestamp returns
     * false.
     */
    public static boolean isAfterManyDays(long from, int dayCount) {
        Date toDate = new Date();
        Date fromDate = new Date();
        fromDate.setTime(from);
        if (toDate.getTime() - fromDate.getTime() > 0) {
            long days = (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24);
            if (days >= dayCount) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Timestamps 24 hours or more apart are rejected at once; otherwise both are mapped to day
     * numbers in the given zone and compared.
     */
    public static boolean isSameDay(long a, long b, TimeZone timeZone) {
        long delt = a - b;
        if (delt < 24 * 3600 * 1000L && delt > -24 * 3600 * 1000L) {
            return millis2Days(a, timeZone) == millis2Days(b, timeZone);
        }

        return false;
    }

    public static boolean isToday(long time) {
        Time nowTime = new Time();
        nowTime.setToNow();
        Time requestTime = new Time();
        requestTime.set(time);
        if (requestTime.year == nowTime.year
                && requestTime.month == nowTime.month
                && requestTime.monthDay == nowTime.monthDay) {
            return true;
        }
        return false;
    }

    /**
     * Adds the zone's offset at that instant before integer-dividing by the milliseconds in a day,
     * so day boundaries fall at local midnight.
     */
    private static long millis2Days(long millis, TimeZone timeZone) {
        int zoneOffset = timeZone.getOffset(millis);
        millis += zoneOffset;
        return millis / (24 * 3600 * 1000);
    }
}
