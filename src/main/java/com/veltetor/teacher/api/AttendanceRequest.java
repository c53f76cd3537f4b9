/*
 * Builds a POST to /course/{cid}/attendance, with cid fixed at construction; the setters add a
 * date, a session id, an attendances string and a memo.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class AttendanceRequest extends BaseRequest {
    public AttendanceRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setPath("/course/" + cid + "/attendance");
        setHttpMethod("POST");
    }

    public void setDate(String date) {
        params.put("date", date);
    }

    public void setSessionId(String seed) {
        params.put("session_id", seed);
    }

    /**
     * The string is sent exactly as given; nothing here encodes or checks it.
     */
    public void setAttendances(String attendances) {
        params.put("attendances", attendances);
    }

    public void setMemo(String memo) {
        params.put("memo", memo);
    }
}
