/*
 * Builds a POST to /checklist/{cid}/template/hide. The templates string names which templates to
 * hide and is sent exactly as the caller formats it.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistTemplateHideRequest extends BaseRequest {
    public ChecklistTemplateHideRequest(Context c, ResultCallback callback, boolean debugMode,
            String cid) {
        super(c, callback, debugMode);

        setPath("/checklist/" + cid + "/template/hide");
        setHttpMethod("POST");
    }

    public void setTemplates(String templates) {
        params.put("templates", templates);
    }
}
