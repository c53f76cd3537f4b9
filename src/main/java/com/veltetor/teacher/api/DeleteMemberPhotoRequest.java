/*
 * Posts a delete of a member's photo; sendForMember fills the member id into the path template and
 * sends, with no body parameters set here.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class DeleteMemberPhotoRequest extends BaseRequest {
    public DeleteMemberPhotoRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/member/{mid}/photo/delete");
        setMethod("POST");
    }

    /**
     * @param mid (Required) MEMBER.SEQ (수강생 시퀀스)
     */
    public void sendForMember(String mid) {
        setPath(getUrlTemplate().replace("{mid}", mid));
        super.send();
    }
}
