/*
 * Posts a named link as an attachment of a temporary message; setLink and setName fill body
 * parameters, then sendForToken puts the token into the path and sends.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class CreateAttachmentLinkRequest extends BaseRequest {
    public CreateAttachmentLinkRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/message/{token}/attachment/link/create");
        setMethod("POST");
    }

    /**
     * @param token (Required) TEMPORARY.TOKEN (임시저장코드)
     */
    public void sendForToken(String token) {
        setPath(getUrlTemplate().replace("{token}", token));
        // Sends through sendWithTimeout(60) instead of send(), so link and name must be set before
        // this call.
        super.sendWithTimeout(60);
    }

    /**
     * @param link (Required) 링크 주소
     */
    public void setLink(String link) {
        params.put("link", link);
    }

    /**
     * @param name (Required) 링크 이름
     */
    public void setName(String name) {
        params.put("name", name);
    }
}
