/*
 * Posts a renotify request for a message; sendForMessage puts the message id into the path
 * template and sends without any body parameters.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class RenotifyMessageRequest extends BaseRequest {
    public RenotifyMessageRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        this.setUrlTemplate("/message/{id}/renotify");
        this.setMethod("POST");
    }

    /**
     * @param id (Required) 메시지 ID
     */
    public void sendForMessage(String id) {
        this.setPath(this.getUrlTemplate().replace("{id}", id));
        super.send();
    }
}
