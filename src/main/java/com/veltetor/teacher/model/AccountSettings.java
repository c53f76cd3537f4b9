/*
 * Holds one account's settings as mutable fields with no checks: server address, user id, email,
 * phone, nickname, language, and three switches for notifications, sound and vibration that
 * default to false. Seven of the fields can also be read through a second getter, and both getters
 * return the same value. serverUrl and phone have only one getter each.
 */
package com.veltetor.teacher.model;

public class AccountSettings {
    private String serverUrl;
    private String userId;
    private String email;
    private String phone;
    private String nickname;
    private boolean notifyEnabled;
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private String language;

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    /**
     * The feedback list reads the fields under its own names. isCheckable, getOwner, isChecked,
     * getName, isPositive, getDateTime and getText each return the field of the getter just above.
     */
    public boolean isCheckable() {
        return vibrateEnabled;
    }

    /**
     * isCheckable reads vibrateEnabled too, so it changes along with this value.
     */
    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public String getLanguage() {
        return language;
    }

    public String getOwner() {
        return language;
    }

    /**
     * getOwner reads the same field, so it changes too.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isChecked() {
        return soundEnabled;
    }

    /**
     * isChecked reads soundEnabled as well and follows this value.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * isPositive returns the same flag, so it changes together with isNotifyEnabled.
     */
    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public boolean isPositive() {
        return notifyEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public String getDateTime() {
        return userId;
    }

    /**
     * getDateTime returns this user id string unchanged, not a date value.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public String getText() {
        return email;
    }

    /**
     * getText returns this value too.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
