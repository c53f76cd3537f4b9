/*
 * Carries a username, a password and a remember flag as plain mutable fields. Nothing is checked
 * or transformed, nulls are accepted, and remembered is false until it is set.
 */
package com.veltetor.teacher.model;

public class Credentials {
    private String username;
    private String password;
    private boolean remembered;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemembered() {
        return remembered;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }
}
