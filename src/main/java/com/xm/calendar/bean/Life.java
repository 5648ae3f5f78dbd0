/*
 * One schedule entry of a day, with its slot position, alarm flag and repeat type. Start and end
 * times are stored as separate hour and minute strings, which getStartTime, getEndTime and their
 * setters join and split as "HH:mm".
 */
package com.xm.calendar.bean;

import com.xm.calendar.utils.StringUtil;

public class Life {
    private Integer id;
    private String time;
    private String title;
    private String content;
    /**
     * The boxed fields here may be null when the value was never set.
     */
    private Integer repeatType;
    private String date;
    private int week;
    private int day;
    private Integer position;
    private Boolean isClock;
    private String startHour;
    private String startMinu;
    private String endHour;
    private String endMinu;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(Integer repeatType) {
        this.repeatType = repeatType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Boolean getIsClock() {
        return isClock;
    }

    public void setIsClock(Boolean isClock) {
        this.isClock = isClock;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getStartMinu() {
        return startMinu;
    }

    public void setStartMinu(String startMinu) {
        this.startMinu = startMinu;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getEndMinu() {
        return endMinu;
    }

    public void setEndMinu(String endMinu) {
        this.endMinu = endMinu;
    }

    /**
     * 开始时间"HH:mm"：由startHour与startMinu组成，没有小时则为null
     */
    public String getStartTime() {
        // Example: startHour "08" and startMinu "30" give "08:30"; an empty hour gives null
        // whatever the minute is.
        return StringUtil.isEmpty(startHour) ? null : startHour + ":" + startMinu;
    }

    public void setStartTime(String startTime) {
        // An empty argument yields a fresh two-slot array of nulls, which clears both fields;
        // "09:15" splits into "09" and "15".
        String[] time = StringUtil.isEmpty(startTime) ? new String[2] : startTime.split(":");
        startHour = time[0];
        // Input without a colon, such as "9", sets the hour and leaves the minute null; parts
        // after a second colon are ignored.
        startMinu = time.length > 1 ? time[1] : null;
    }

    public String getEndTime() {
        // Same joining rule as getStartTime, applied to the end hour and minute.
        return StringUtil.isEmpty(endHour) ? null : endHour + ":" + endMinu;
    }

    public void setEndTime(String endTime) {
        // Same splitting rule as setStartTime: empty input clears both end fields, and "18:00"
        // gives "18" and "00".
        String[] time = StringUtil.isEmpty(endTime) ? new String[2] : endTime.split(":");
        endHour = time[0];
        endMinu = time.length > 1 ? time[1] : null;
    }
}
