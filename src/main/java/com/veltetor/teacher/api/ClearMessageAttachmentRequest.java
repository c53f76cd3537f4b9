/*
 * Posts a request that clears the attachments tied to a temporary message token; sendForToken puts
 * the token into the path template and sends.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ClearMessageAttachmentRequest extends BaseRequest {
    public ClearMessageAttachmentRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/message/{token}/attachment/clear");
        setMethod("POST");
    }

    /**
     * @param token (Required) TEMPORARY.TOKEN (임시저장코드)
     */
    public void sendForToken(String token) {
        setPath(getUrlTemplate().replace("{token}", token));
        super.send();
    }
}
