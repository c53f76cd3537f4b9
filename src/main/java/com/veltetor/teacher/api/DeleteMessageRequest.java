/*
 * Posts a delete of a message and remembers its id, so a callback can ask getMessageId which
 * message the request was about.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class DeleteMessageRequest extends BaseRequest {
    public DeleteMessageRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/message/{id}/delete");
        setMethod("POST");
    }

    /**
     * @param id  (Required)
     *            pk.message_id (쪽지 고유 id)
     */
    public void sendForMessage(String id) {
        this.messageId = id;
        setPath(getUrlTemplate().replace("{id}", id));
        super.send();
    }

    /**
     * Returns null until sendForMessage has been called; afterwards, the id from the latest send.
     */
    public String getMessageId() {
        return messageId;
    }

    private String messageId;
}
