/*
 * Builds a POST to /course/{cid}/thanks/read with no extra parameters; sendForCourse fills the
 * course id and sends.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ThanksReadRequest extends BaseRequest {
    public ThanksReadRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/course/{cid}/thanks/read");
        setHttpMethod("POST");
    }

    public void sendForCourse(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
