package com.veltetor.teacher.api;

import android.content.Context;

public class UpdateCoursePriorityRequest extends BaseRequest {
    /** 홈에서 과목 순서 변경 */
    public UpdateCoursePriorityRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/teacher/course/updatePriority");
        setMethod("POST");
    }

    /**
     *
     * @param courses (Required)
     *     key: FK (COURSE.SEQ) - 변경할 과목 시퀀스
     *   value : INT - 변경할 순서값
     *    - ex) courses[100]:1,courses[200]:2,courses[300]:3
     */
    public void setCourses(String courses) {
        // The caller builds the whole string; it is sent unchanged as a single courses parameter,
        // e.g. courses[100]:1,courses[200]:2.
        params.put("courses", courses);
    }
}
