/*
 * Runnable that shows the course screen's message popup, which must already be created.
 */
package com.veltetor.teacher.activity;

class CourseDialogShowTask implements Runnable {
    final CourseActivity activity;

    CourseDialogShowTask(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped when the popup is already up or the activity is finishing, so a delayed post
        // never shows it twice or on a closing screen.
        if(!activity.messagePopup.isShowing() && !activity.isFinishing()) {
            activity.messagePopup.show();
        }
    }
}
