/*
 * Builds a GET for a course's checklist templates. setActive sends is_active as Y or N; if it is
 * never called, the parameter is left out.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistTemplateRequest extends BaseRequest {
    public ChecklistTemplateRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setPath("/checklist/" + cid + "/template");
        setHttpMethod("GET");
    }

    public void setActive(boolean isActive) {
        params.put("is_active", isActive?"Y":"N");
    }
}
