/*
 * One click handler shared by the course screen's header and menu buttons. It picks the action
 * from the clicked view's id and calls the matching activity method. Ids it does not know reach
 * the default branch and do nothing.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class CourseMenuClickListener implements View.OnClickListener {
    final SelectCourseActivity activity;

    CourseMenuClickListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(View view) {
        // The editing check comes before the id lookup, so while courses are being edited every
        // button, even back and the menu toggle, has no effect.
        if (this.activity.isEditing) {
            return;
        }
        switch (view.getId()) {
            // The alarm icon and its unread badge use the same log tag and the same refresh, so a
            // tap on either one behaves alike.
            case R.id.alarm_center_icon:
                this.activity.logEvent("header_alarm_center");
                this.activity.refreshAlarmCenter();
                return;
            case R.id.alarm_center_unread_count:
                this.activity.logEvent("header_alarm_center");
                this.activity.refreshAlarmCenter();
                return;
            case R.id.course_header_menu_btn:
                this.activity.logEvent("header_menu_button");
                this.activity.toggleSideMenu();
                return;
            // From here on, menu entries call the activity directly without logging an event,
            // unlike the header buttons above.
            case R.id.course_menu_board_btn:
                this.activity.openBoard();
                return;
            case R.id.course_menu_header_back_btn:
                this.activity.hideCourseMenu();
                return;
            case R.id.course_menu_home_wow_btn:
                this.activity.openHomeWow();
                return;
            case R.id.course_menu_picture_btn:
                this.activity.openPictureActivity();
                return;
            case R.id.course_menu_private_message_btn:
                this.activity.openPrivateMessage(false);
                return;
            case R.id.course_menu_public_message_btn:
                this.activity.openPublicMessage();
                return;
            case R.id.course_menu_setting_btn:
                this.activity.openEditCourse();
                return;
            case R.id.course_menu_start_btn:
                this.activity.startCourseEdit();
                return;
            case R.id.select_course_banner_text:
                this.activity.shareCourses();
                return;
            default:
                return;
        }
    }
}
