/*
 * Formats today's date with a Chinese weekday name, and formats epoch milliseconds as date-time or
 * date-only text. Every method uses the device's default locale and time zone.
 */
package com.calririo.smartclient.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts shown by the screens.
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday 1 through
     * Saturday 7.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today as "yyyy年MM月dd日 星期X".
     */
    public static String getDateOfWeek() {
        Calendar calendar = Calendar.getInstance();
        String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(calendar.getTime());
        // A Saturday gives DAY_OF_WEEK 7, which becomes index 6, the last entry. The same Calendar
        // instance supplies both the date text and the weekday, so the two always agree.
        return date + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String parseMillisecondToDateTime(long millisecond) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millisecond));
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd".
     */
    public static String parseMillisecondToDate(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millisecond));
    }
}
