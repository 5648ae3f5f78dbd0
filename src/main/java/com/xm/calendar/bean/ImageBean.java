/*
 * Holds a key and a hash string with plain getters and setters.
 */
package com.xm.calendar.bean;

public class ImageBean {
    private String key;
    private String hash;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
