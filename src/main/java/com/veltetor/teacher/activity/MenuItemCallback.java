package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class MenuItemCallback implements ActionListener {
    final SelectCourseActivity activity;

    MenuItemCallback(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onAction(String str, int i, String str2) {
        // resultCode119 runs a menu item by its key, and resultCode123 asks to delete the course
        // with that uid. Other codes are ignored. Download guides first asks for storage permission.
        if (i == AppConstants.resultCode119) {
            if ("download_guides".equals(str2)) {
                this.activity.requestStoragePermission();
            } else if ("teacher_resources".equals(str2)) {
                this.activity.openWebsite();
            } else {
                this.activity.logMessage(str2);
                this.activity.openCourseByUid(str2);
            }
        } else if (i == AppConstants.resultCode123) {
            this.activity.confirmDeleteCourse(str2);
        }
    }
}
