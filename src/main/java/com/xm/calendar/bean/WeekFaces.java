/*
 * Ordered list of DayFaces, one entry per day, read back by day index.
 */
package com.xm.calendar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一周七天的印章
 */
public class WeekFaces {
    private List<DayFaces> faces = new ArrayList<DayFaces>();

    public List<DayFaces> getFaces() {
        return faces;
    }

    /**
     * The index goes straight to the list, so any day outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public DayFaces getDayOfWeekFace(int day) {
        return faces.get(day);
    }
}
