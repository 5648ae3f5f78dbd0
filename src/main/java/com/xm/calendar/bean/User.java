/*
 * Account record with an id and a nickname; both stay null until set, and DataObject stores it as
 * JSON.
 */
package com.xm.calendar.bean;

public class User {
    private Long id;
    private String nickname;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
