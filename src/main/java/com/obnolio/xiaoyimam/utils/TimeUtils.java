/*
 * Converts between epoch milliseconds, formatted text, Date objects and a weekday index, all in
 * the default time zone and locale.
 */
package com.obnolio.xiaoyimam.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the default time zone.
 */
public class TimeUtils {

    public static String millis2String(long millis, String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static long string2Millis(String time, String pattern) {
        try {
            // Text that does not match pattern returns -1 instead of throwing a ParseException.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The time as epoch seconds in decimal text, as the server keeps birthdays.
     */
    public static String string2Seconds(String time, String pattern) {
        // Integer division drops the milliseconds; a parse failure's -1 becomes -1 / 1000 = 0, so
        // the result is "0".
        return String.valueOf(string2Millis(time, pattern) / 1000);
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    /**
     * 0 for Sunday to 6 for Saturday.
     */
    public static int getWeekIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar numbers the days 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
