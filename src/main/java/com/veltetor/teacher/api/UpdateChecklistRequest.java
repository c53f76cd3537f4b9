/*
 * POST of a checklist entry's check note; the course id is fixed at construction, and
 * sendForChecklist fills the entry seq into the path.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class UpdateChecklistRequest extends BaseRequest {
    public UpdateChecklistRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setUrlTemplate("/checklist/" + cid + "/{checklistSeq}/update");
        setHttpMethod("POST");
    }

    public void setCheckNote(String checkNote) {
        params.put("check_note", checkNote);
    }

    /**
     * The path is rebuilt from the template on each call, so one request object can send to
     * different entries.
     */
    public void sendForChecklist(String seq) {
        setPath(getUrlTemplate().replace("{checklistSeq}", seq));
        super.send();
    }
}
