package com.veltetor.teacher.api;

import android.content.Context;

/**
 * cid is fixed when the object is built; only "{templateSeq}" is filled at send time.
 */
public class UpdateTemplateRequest extends BaseRequest {
    public UpdateTemplateRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setUrlTemplate("/checklist/" + cid + "/template/{templateSeq}/update");
        setHttpMethod("POST");
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void sendForTemplate(String seq) {
        setPath(getUrlTemplate().replace("{templateSeq}", seq));
        super.send();
    }
}
