/*
 * Immutable event carrying the selected day's row maps, each mapping String keys to values.
 */
package com.xm.calendar.event;

import java.util.HashMap;
import java.util.List;

public class UpdateSelectedDayLife {
    private final List<HashMap<String, Object>> data;

    public UpdateSelectedDayLife(List<HashMap<String, Object>> data) {
        this.data = data;
    }

    public List<HashMap<String, Object>> getData() {
        return data;
    }
}
