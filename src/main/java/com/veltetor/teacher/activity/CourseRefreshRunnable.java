/*
 * Each time it runs, calls refreshCourse on the course activity it was given.
 */
package com.veltetor.teacher.activity;

class CourseRefreshRunnable implements Runnable {
    final CourseActivity activity;

    @Override
    public void run() {
        activity.refreshCourse();
    }

    CourseRefreshRunnable(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
