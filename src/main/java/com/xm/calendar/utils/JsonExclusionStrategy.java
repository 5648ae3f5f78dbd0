/*
 * Tells Gson to skip every field whose name is in the array given to the constructor. Matching is
 * by name alone, so same-named fields in nested classes are skipped too; no class is ever skipped.
 */
package com.xm.calendar.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class JsonExclusionStrategy implements ExclusionStrategy {
    private String[] fields;

    public JsonExclusionStrategy(String[] fields) {
        this.fields = fields;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        for (String field : fields) {
            if (field.equals(f.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

}
