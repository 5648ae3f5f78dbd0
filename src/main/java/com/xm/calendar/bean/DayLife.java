/*
 * Wraps a day's Life entries, read and written by slot index.
 */
package com.xm.calendar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的四条日程
 */
public class DayLife {
    private List<Life> lifes;

    public DayLife() {
        // The default list is empty, so get and set throw until entries are added to it.
        this(new ArrayList<Life>());
    }

    public DayLife(List<Life> lifes) {
        this.lifes = lifes;
    }

    public Life getDayOfIndexLife(int indexOfDay) {
        return lifes.get(indexOfDay);
    }

    public void setDayOfIndexLife(int indexOfDay, Life life) {
        lifes.set(indexOfDay, life);
    }
}
