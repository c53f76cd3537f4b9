/*
 * At the start of the animation, scrolls the feedback list to the top and makes goodBadLayout
 * visible and clickable. The end and repeat callbacks do nothing.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class ListShowListener implements Animation.AnimationListener {
    final CourseActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Resetting to the first item makes each opening start at the top rather than where the
        // list was left.
        activity.feedbackListView.setSelection(0);
        activity.goodBadLayout.setVisibility(View.VISIBLE);
        activity.goodBadLayout.setClickable(true);
    }

    ListShowListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
