/*
 * Data for one face placed on a day: the week index and weekday, its slot position in the day, the
 * date string and the drawable resource id. MainActivity fills these fields when a face is
 * dropped.
 */
package com.xm.calendar.bean;

import com.lidroid.xutils.db.annotation.Transient;

public class Face {
    private Integer id;
    private int week;
    private int day;
    private int position;
    /**
     * xUtils leaves resId out of database storage.
     */
    @Transient
    private int resId;
    private String icon;
    private String date;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
