/*
 * Posts a delete of one attachment from a temporary message; both the token and the attachment id
 * are placed into the path at send time.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class DeleteMessageAttachmentRequest extends BaseRequest {
    public DeleteMessageAttachmentRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/message/{token}/attachment/{attachmentId}/delete");
        setMethod("POST");
    }

    /**
     * @param token (Required) TEMPORARY.TOKEN (임시저장코드)
     * @param attachmentId (Required) TEMPORARY.ATTACHMENT_ID (임시저장 첨부파일 ID)
     */
    public void sendForAttachment(String token, String attachmentId) {
        // Each replace swaps every occurrence of its placeholder, and a null argument makes
        // String.replace throw before anything is sent.
        setPath(getUrlTemplate().replace("{token}", token).replace("{attachmentId}", attachmentId));
        super.send();
    }
}
