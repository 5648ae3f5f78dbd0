/*
 * Counts whole weeks from the start of the week that holds the epoch day.
 */
package com.xm.calendar;

import android.text.format.Time;

public class Utils {

    /**
     * 从1970年起的周数：以firstDayOfWeek（0为周日）为每周的第一天
     */
    public static int getWeeksSinceEpochFromJulianDay(int julianDay, int firstDayOfWeek) {
        int diff = Time.THURSDAY - firstDayOfWeek;
        if (diff < 0) {
            diff += 7;
        }
        // With Sunday first, diff is 4, so refDay is the Sunday before the epoch Thursday and the
        // epoch day falls in week 0.
        int refDay = Time.EPOCH_JULIAN_DAY - diff;
        return (julianDay - refDay) / 7;
    }
}
