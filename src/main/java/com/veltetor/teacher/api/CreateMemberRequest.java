package com.veltetor.teacher.api;

import android.content.Context;

public class CreateMemberRequest extends BaseRequest {
    /**
     * 수강생 생성
     */
    public CreateMemberRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/member/create");
        setMethod("POST");
    }

    /**
     *
     * @param cid (Required) 과목 시퀀스
     */
    public void setCid(String cid) {
        // Both cid and name are required by the API; nothing here checks that they were set.
        params.put("cid", cid);
    }

    /**
     *
     * @param name (Required) 회원 이름
     */
    public void setName(String name) {
        params.put("name", name);
    }
}
