package com.veltetor.teacher.api;

import android.content.Context;

/**
 * POST of the new template order, given as one comma-joined string of template seqs.
 */
public class UpdateTemplatePriorityRequest extends BaseRequest {
    public UpdateTemplatePriorityRequest(Context c, ResultCallback callback, boolean debugMode,
            String cid) {
        super(c, callback, debugMode);

        setPath("/checklist/" + cid + "/template/updatePriority");
        setHttpMethod("POST");
    }

    public void setTemplates(String templates) {
        params.put("templates", templates);
    }
}
