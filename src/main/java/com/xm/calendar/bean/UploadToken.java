/*
 * Mutable holder for a single upload token string.
 */
package com.xm.calendar.bean;

public class UploadToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
