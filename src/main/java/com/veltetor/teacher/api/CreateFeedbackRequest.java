package com.veltetor.teacher.api;

import android.content.Context;

public class CreateFeedbackRequest extends BaseRequest {
    /**
     * 피드백 생성
     */
    public CreateFeedbackRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/feedback/create");
        setMethod("POST");
    }

    /**
     * @param cid (Option) 과목 시퀀스
     */
    public void setCid(String cid) {
        params.put("cid", cid);
    }

    /**
     * @param title (Required) 피드백 제목
     */
    public void setTitle(String title) {
        params.put("title", title);
    }

    /**
     * @param category_seq (Required) 피드백 카테고리 시퀀스
     */
    public void setCategorySeq(int category_seq) {
        // Unlike the other setters here, this stores a number rather than a string.
        params.put("category_seq", category_seq);
    }

    /**
     * @param positive_is_true (Required) 긍/부정 여부 <br/>
     *                         true: 긍정, <br/>
     *                         false: 부정 <br/>
     */
    public void setAttribute(boolean positive_is_true) {
        // Maps to the words POSITIVE or NEGATIVE, not Y/N: true sends attribute=POSITIVE.
        params.put("attribute", positive_is_true ? "POSITIVE" : "NEGATIVE");
    }
}
