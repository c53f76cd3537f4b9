/*
 * Builds a POST hiding one checklist. The course id is fixed in the template at construction, and
 * sendForChecklist fills {checklistSeq} before sending.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistHideRequest extends BaseRequest {
    public ChecklistHideRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setUrlTemplate("/checklist/" + cid + "/{checklistSeq}/hide");
        setHttpMethod("POST");
    }

    public void sendForChecklist(String uid) {
        setPath(getUrlTemplate().replace("{checklistSeq}", uid));
        super.send();
    }
}
