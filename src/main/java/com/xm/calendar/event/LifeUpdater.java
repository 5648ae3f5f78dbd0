/*
 * Immutable event pairing a date string with that day's row maps.
 */
package com.xm.calendar.event;

import java.util.HashMap;
import java.util.List;

public class LifeUpdater {
    private final String dateStr;
    private final List<HashMap<String, Object>> data;

    public LifeUpdater(String dateStr, List<HashMap<String, Object>> data) {
        this.dateStr = dateStr;
        this.data = data;
    }

    public String getDateStr() {
        return dateStr;
    }

    public List<HashMap<String, Object>> getData() {
        return data;
    }
}
