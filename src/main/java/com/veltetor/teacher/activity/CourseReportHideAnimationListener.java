/*
 * Hides the member grid once its hide animation ends. Waiting for the end keeps the grid on screen
 * while it animates out.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class CourseReportHideAnimationListener implements Animation.AnimationListener {
    final CourseReportActivity activity;

    CourseReportHideAnimationListener(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No-op.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clickable is turned off together with visibility so that the invisible grid no longer
        // takes taps.
        activity.memberGridView.setVisibility(View.INVISIBLE);
        activity.memberGridView.setClickable(false);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No-op.
    }
}
