/*
 * Converts between date strings and java.util.Date using the default locale.
 */
package com.xm.calendar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String SimpleDateFormat__YYYY_MM_DD = "yyyy-MM-dd";

    public static Date stringToDate(String date) {
        try {
            // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
            // being shared across threads.
            return new SimpleDateFormat(SimpleDateFormat__YYYY_MM_DD, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            // The failing input becomes the message and the ParseException becomes the cause.
            throw new IllegalArgumentException(date, e);
        }
    }

    /**
     * mills is epoch milliseconds and is formatted in the default time zone.
     */
    public static String getTimeString(String format, long mills) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(mills));
    }
}
