/*
 * Broadcast receiver that turns an incoming intent into one course action on the activity, chosen
 * by boolean extras in a fixed order: board, thanks page, message menu, then start class. Only the
 * first flag that is true runs, so an intent with several flags set opens the board, and one with
 * none does nothing. Each branch reads the target from the "course_uid" extra.
 */
package com.veltetor.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CourseActionReceiver extends BroadcastReceiver {
    final SelectCourseActivity activity;

    CourseActionReceiver(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("board", false)) {
            this.activity.openBoardByUid(intent.getStringExtra("course_uid"), intent.getStringExtra("link"));
        } else if (intent.getBooleanExtra("view_thanks_page", false)) {
            this.activity.openThanksByUid(intent.getStringExtra("course_uid"));
        } else if (intent.getBooleanExtra("view_message_menu", false)) {
            this.activity.openMessageByUid(intent.getStringExtra("course_uid"), intent.getBooleanExtra("isRequest", false));
        } else if (intent.getBooleanExtra("start_class", false)) {
            this.activity.startClassByUid(intent.getStringExtra("course_uid"));
            this.activity.logMessage("SelectCourse------------------------------------------------------------------------");
        }
    }
}
