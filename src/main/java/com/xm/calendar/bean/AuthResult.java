/*
 * Login response: LoginActivity passes its token and user to Data.updateData after a successful
 * sign-in.
 */
package com.xm.calendar.bean;

public class AuthResult {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
