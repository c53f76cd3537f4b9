package com.veltetor.teacher.api;

import android.content.Context;

public class UpdateMemberGenderRequest extends BaseRequest {
    public UpdateMemberGenderRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/member/gender/update");
        setMethod("POST");
    }

    /**
     * @param cid (Required)
     *            과목 시퀀스
     */
    public void setCid(String cid) {
        params.put("cid", cid);
    }

    /**
     * @param members (Required)
     *    KEY: 회원 시퀀스
     *    VALUE: m = 남, f = 여
     *    ex) {"100000948":"m","100018598":"f"}
     */
    public void setMembers(String members) {
        // Several members can be updated in one call by adding keys to this JSON object.
        params.put("members", members);
    }
}
