/*
 * Uploads a file as an attachment of a temporary message: setFile adds the stream and its file
 * name as the "file" parameter, and sendForToken fills the token into the path.
 */
package com.veltetor.teacher.api;

import android.content.Context;

import java.io.InputStream;

public class CreateMessageAttachmentRequest extends BaseRequest {
    public CreateMessageAttachmentRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/message/{token}/attachment/create");
        setMethod("POST");
    }

    /**
     * @param token (Required) TEMPORARY.TOKEN (임시저장코드)
     */
    public void sendForToken(String token) {
        setPath(getUrlTemplate().replace("{token}", token));
        // Goes through sendWithTimeout(60), as the link-creation request does.
        super.sendWithTimeout(60);
    }

    /**
     * @param fileInputStream (Option) 첨부파일
     */
    public void setFile(InputStream fileInputStream, String fileName) {
        this.params.put("file", fileInputStream, fileName);
    }
}
