/*
 * Shows the member grid as its show animation begins. Acting at the start rather than the end lets
 * the grid be seen while it animates in.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class CourseReportShowAnimationListener implements Animation.AnimationListener {
    final CourseReportActivity activity;

    CourseReportShowAnimationListener(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No-op.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // No-op.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Making it clickable again undoes what CourseReportHideAnimationListener turned off.
        activity.memberGridView.setVisibility(View.VISIBLE);
        activity.memberGridView.setClickable(true);
    }
}
