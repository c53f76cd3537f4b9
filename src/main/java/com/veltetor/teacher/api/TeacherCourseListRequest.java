/*
 * Builds the home screen's course-list GET on a fixed path; each setter adds one query flag as "Y"
 * or "N" before send.
 */
package com.veltetor.teacher.api;

import android.content.Context;

/**
 * GET of the teacher's course list for the home screen.
 */
public class TeacherCourseListRequest extends BaseRequest {
    /**
     * The path has no placeholder, so the inherited send can be called directly.
     */
    public TeacherCourseListRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/teacher/course");
        setHttpMethod("GET");
    }

    public void setShowUid(boolean show_uid) {
        params.put("show_uid", show_uid ? "Y" : "N");
    }

    public void setCheckPcUser(boolean check_pc_user) {
        params.put("check_pc_user", check_pc_user ? "Y" : "N");
    }

    public void setShowUnreadBoard(boolean show_unread_board) {
        params.put("show_unread_board", show_unread_board ? "Y" : "N");
    }
}
