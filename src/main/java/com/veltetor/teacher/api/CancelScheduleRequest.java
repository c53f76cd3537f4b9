/*
 * Builds a POST to /message/{id}/cancel_schedule; sendForMessage fills the message id into the
 * template and sends with the default 5-second timeout.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class CancelScheduleRequest extends BaseRequest {
    public CancelScheduleRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/message/{id}/cancel_schedule");
        setHttpMethod("POST");
    }

    public void sendForMessage(String id) {
        setPath(getUrlTemplate().replace("{id}", id));
        send();
    }
}
