package com.veltetor.teacher.activity;

import android.view.ScaleGestureDetector;

/**
 * A pinch on the member grid (two fingers moving together) selects every member.
 */
class PinchSelectAllListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final CourseActivity activity;

    PinchSelectAllListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false keeps the factor measured from the gesture's start, so a slow pinch
        // also reaches the threshold.
        if (detector.getScaleFactor() < 0.8f) {
            activity.selectAllMembers();
            return true;
        }
        return false;
    }
}
