/*
 * GETs the feedback categories from a fixed path with no parameters; the constructor fully
 * prepares it for the inherited send.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class FeedbackCategoryRequest extends BaseRequest {
    /**
     * 피드백 선택 가능 Category 확인
     */
    public FeedbackCategoryRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/feedback/category");
        setMethod("GET");
    }
}
