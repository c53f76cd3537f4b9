/*
 * Fetches one page of a course's message requests: setters keep a member filter and skip offset in
 * fields, sendForCourse copies them into parameters and fills the course id into the path, and
 * reset restores defaults.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class MessageRequestListRequest extends BaseRequest {
    /**
     * 콩톡 요청을 가져옵니다.
     */
    public MessageRequestListRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/message/request/getList");
        setMethod("GET");
    }

    /**
     * @param memberId  (Optional, default="")
     *                          수강생의 요청 목록을 가져오기 위하여 입력 (MEMBER.SEQ)
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
    
    public void sendForCourse(String cid) {
        // A null or empty member id omits member_id entirely rather than sending a blank value.
        if (memberId != null && !memberId.isEmpty()) {
            this.params.put("member_id", memberId);
        }

        // The page size stays 10, since no setter changes more.
        this.params.put("more", Integer.toString(more));

        this.params.put("skip", Integer.toString(skip));

        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }

    @Override
    public void reset() {
        super.reset();
        memberId = "";
        more = 10;
        skip = 0;
    }

    private String memberId = "";
    private int more = 10;
    private int skip = 0;
}
