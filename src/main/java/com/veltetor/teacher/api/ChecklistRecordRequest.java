/*
 * Builds a POST recording members, a score and text against one checklist. The cid is fixed at
 * construction, while {checklistSeq} is filled only by sendForChecklist.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ChecklistRecordRequest extends BaseRequest {
    public ChecklistRecordRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setUrlTemplate("/checklist/" + cid + "/{checklistSeq}/record");
        setHttpMethod("POST");
    }

    public void setMembers(String members) {
        params.put("members", members);
    }

    public void setScore(String score) {
        params.put("score", score);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    /**
     * The setters must run before this, since sending reads params straight away.
     */
    public void sendForChecklist(String uid) {
        setPath(getUrlTemplate().replace("{checklistSeq}", uid));
        super.send();
    }
}
