package com.veltetor.teacher.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the pinch detector, then returns false so touches are never consumed and reach the view's
 * normal handling.
 */
class TouchListener implements android.view.View.OnTouchListener {
    final CourseActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.pinchDetector.onTouchEvent(motionevent);
        return false;
    }

    TouchListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
