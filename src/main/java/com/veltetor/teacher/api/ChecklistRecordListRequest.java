/*
 * Builds a GET listing checklist records for a course, filtered by a checklists string that is
 * passed through unchanged as a query parameter.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistRecordListRequest extends BaseRequest {
    public ChecklistRecordListRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setPath("/checklist/" + cid + "/record/list");
        setHttpMethod("GET");
    }

    public void setChecklists(String checklists) {
        params.put("checklists", checklists);
    }
}
