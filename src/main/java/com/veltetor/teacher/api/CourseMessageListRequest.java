package com.veltetor.teacher.api;

import android.content.Context;

public class CourseMessageListRequest extends BaseRequest {
    /**
     * 과목 쪽지 목록
     */
    public CourseMessageListRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/message");
        setMethod("GET");
    }

    /**
     * @param reply_message_id  (Optional)
     *                          답장을 불러오기 위한 메시지 아이디
     */
    public void setReplyMessageId(String reply_message_id) {
        this.params.put("reply_message_id", reply_message_id);
    }
    
    /**
     * @param kind  (Optional, default="")
     *                          MESSAGE: 메시지 목록 호출
     *                          NOTICE: 공지 목록 호출
     *                          TALK: 톡 목록 호출
     *                          RECEIVED_MESSAGE: 학생이 수신한 메시지 목록 호출
     *                          GROUP_MESSAGE: 그룹 메시지 요청
     */
    public void setKind(String kind) {
        this.kind = kind;
    }
	
	/**
	 * @param show  (Optional, default=false)
	 *				Y : 링크 정보 반환
	 *				N : 링크 정보 반환하지 않음 (Default)
	 */
	public void setEnableAttachmentLink(boolean show) {
        this.enableAttachmentLink = show;
	}

    /**
     * @param mid  (Optional, default="")
     *                          kind가 TALK인 경우에 Required
     *                          MEMBER.SEQ
     *                          수강생 프로필 정보 반환하기 위해서는 과목 정보에서 '개별 프로필 정보 반환 허용'이 ON 상태여야 합니다.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void sendForCourse(String cid) {
        // Nothing is sent while kind is empty, which is its state after construction or reset(),
        // so setKind must come first.
        if (kind.isEmpty()) {
            return;
        }

        // For TALK, mid is always sent, as an empty string when it was never set or set to null.
        if ("TALK".equals(kind)) {
            if (mid == null) {
                this.mid = "";
            }
            this.params.put("mid", mid);
        }

        this.params.put("kind", kind);

        // more stays 10 because no setter changes it; skip is sent exactly as set.
        this.params.put("more", Integer.toString(more));

        this.params.put("skip", Integer.toString(skip));

        // Always sent, as N unless setEnableAttachmentLink(true) was called.
        this.params.put("enable_attachment_link", (enableAttachmentLink) ? "Y" : "N");
        
        // A null cid makes String.replace throw here, after the parameters above were already
        // added.
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }

    @Override
    public void reset() {
        // Restores the same defaults as the field initializers, so a reused request sends nothing
        // until kind is set again.
        super.reset();
        kind = "";
        mid = "";
        more = 10;
        skip = 0;
        enableAttachmentLink = false;
    }

    /**
     * Empty by default, which blocks sendForCourse until setKind is called.
     */
    private String kind = "";
    private String mid = "";
    private int more = 10;
    private int skip = 0;
    private boolean enableAttachmentLink = false;
}
