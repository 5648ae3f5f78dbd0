/*
 * Plain holder for one memo record: the day it belongs to, its slot on that day, an icon, a title
 * and content, start and end times and whether its alarm is on. Every field is a String or a boxed
 * type, so any value never set reads back as null rather than 0 or false. In the account tests,
 * memos fetched back for a day are told apart by their position.
 */
package com.xm.calendar.bean;

public class Memo {
    private Long id;
    private String icon;
    private String date;
    /**
     * Slot of the memo within its day; the tests treat position 0 as the first stamp placed on
     * that day.
     */
    private Integer position;
    private String title;
    private String content;
    /**
     * Boxed, so it can be null when unset; unboxing a null here throws.
     */
    private Boolean alarmStatus;
    private String startTime;
    private String endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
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

    public Boolean getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(Boolean alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
