/*
 * Builds a POST saving push notification settings. Each boolean setter sends Y or N, while the
 * quiet hour start and end times are strings passed through unchanged.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class PushSettingsRequest extends BaseRequest {
    public PushSettingsRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/teacher/push/set");
        setHttpMethod("POST");
    }

    public void setActive(boolean isActive) {
        params.put("is_active", isActive ? "Y" : "N");
    }

    public void setSound(boolean hasSound) {
        params.put("has_sound", hasSound ? "Y" : "N");
    }

    public void setVibration(boolean hasVibration) {
        params.put("has_vibration", hasVibration ? "Y" : "N");
    }

    public void setMuteOnWeekend(boolean isOn) {
        params.put("has_mute_on_weekend", isOn ? "Y" : "N");
    }

    /**
     * Quiet hour start and end are sent whether or not this switch is on, and nothing here checks
     * one against the other.
     */
    public void setQuietHour(boolean isOn) {
        params.put("has_quiet_hour", isOn ? "Y" : "N");
    }

    public void setQuietHourStart(String start) {
        params.put("quiet_hour_start_time", start);
    }

    public void setQuietHourEnd(String end) {
        params.put("quiet_hour_end_time", end);
    }
}
