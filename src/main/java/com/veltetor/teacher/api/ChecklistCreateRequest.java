/*
 * Builds a POST creating checklist entries for one course. It sends either a templates id string
 * or create_template set to Y with a check type and title.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistCreateRequest extends BaseRequest {
    public ChecklistCreateRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setPath("/checklist/" + cid + "/create");
        setHttpMethod("POST");
    }

    public void setTargetDate(String targetDate) {
        params.put("target_date", targetDate);
    }

    /**
     * A null title makes trim() throw before any parameter after create_template and check_type is
     * added.
     */
    public void createTemplate(String type, String title) {
        params.put("create_template", "Y");
        params.put("check_type", type);
        params.put("title", title.trim());
    }

    public void setTemplates(String ids) {
        params.put("templates", ids);
    }
}
