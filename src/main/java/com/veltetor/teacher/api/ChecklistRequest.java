/*
 * Builds a GET for a course's checklists at /checklist/{cid}, optionally narrowed by a date string
 * sent as given.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistRequest extends BaseRequest {
    public ChecklistRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setPath("/checklist/" + cid);
        setHttpMethod("GET");
    }

    public void setDate(String date) {
        params.put("date", date);
    }
}
