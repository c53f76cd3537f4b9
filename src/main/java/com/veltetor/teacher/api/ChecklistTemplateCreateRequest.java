/*
 * Builds a POST adding a checklist template to a course with a check type and a title. Unlike
 * ChecklistCreateRequest.createTemplate, this does not trim the title.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistTemplateCreateRequest extends BaseRequest {
    public ChecklistTemplateCreateRequest(Context c, ResultCallback callback, boolean debugMode,
            String cid) {
        super(c, callback, debugMode);

        setPath("/checklist/" + cid + "/template/create");
        setHttpMethod("POST");
    }

    public void setCheckType(String type) {
        params.put("check_type", type);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }
}
