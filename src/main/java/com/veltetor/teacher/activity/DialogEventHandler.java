package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.component.RandomSelectorDialog;

/**
 * Reacts only to events from the random dialog with code TWO_COUNT. The message is passed on to
 * selectMembersByIds.
 */
class DialogEventHandler implements ActionListener {
    final CourseActivity activity;

    @Override
    public void onAction(String className, int cid, String message) {
        if (className.equals(activity.randomDialog.getClass().getName()) && cid == RandomSelectorDialog.TWO_COUNT) {
            if (activity.randomDialog != null && activity.randomDialog.isShowing())
                activity.randomDialog.dismissDialog();
            activity.selectMembersByIds(message);
        }
    }

    DialogEventHandler(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
