/*
 * GETs message attachment information from a fixed path; the class itself adds no parameters
 * before the inherited send.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class MessageAttachmentInfoRequest extends BaseRequest {
    /**
     * 첨부 파일 정보
     */
    public MessageAttachmentInfoRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/message/attachment/info");
        setMethod("GET");
    }
}
