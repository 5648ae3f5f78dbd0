/*
 * Result of an SMS code check; RegisterActivity forwards validCode as "valid_code".
 */
package com.xm.calendar.bean;

public class CheckSmsResult {
    private String validCode;

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
