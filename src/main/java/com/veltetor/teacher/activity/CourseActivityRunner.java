package com.veltetor.teacher.activity;

/**
 * Posted by showUndoButton: hides the undo button when its 10 seconds are over.
 */
class CourseActivityRunner implements Runnable {
    final CourseActivity activity;

    CourseActivityRunner(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideUndoButton();
    }
}
