/*
 * Wraps a day's list of Face slots, read and written by slot index.
 */
package com.xm.calendar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的四个印章位置
 */
public class DayFaces {
    /**
     * Starts empty; get and set work only for indexes already present, and callers use slots 0 to
     * 3.
     */
    private List<Face> dayFace = new ArrayList<Face>();

    public List<Face> getDayFace() {
        return dayFace;
    }

    public Face getFaceOfDay(int indexOfDay) {
        return dayFace.get(indexOfDay);
    }

    public void setFaceOfDay(int indexOfDay, Face face) {
        dayFace.set(indexOfDay, face);
    }
}
