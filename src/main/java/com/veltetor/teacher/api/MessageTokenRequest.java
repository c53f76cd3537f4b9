/*
 * GETs a token for writing a message or notice from a fixed path, with no parameters set here.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class MessageTokenRequest extends BaseRequest {
    /**
     * 메시지/공지 작성용 토큰 발급
     */
    public MessageTokenRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/message/token");
        setMethod("GET");
    }
}
