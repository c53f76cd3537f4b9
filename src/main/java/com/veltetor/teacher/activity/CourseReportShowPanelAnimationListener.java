/*
 * Makes both detail panels visible and the active one clickable as their show animation starts,
 * undoing CourseReportHidePanelAnimationListener so the panels are seen while they animate in.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class CourseReportShowPanelAnimationListener implements Animation.AnimationListener {
    final CourseReportActivity activity;

    CourseReportShowPanelAnimationListener(CourseReportActivity activity) {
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
        activity.detailLayout.setVisibility(View.VISIBLE);
        activity.detailActiveLayout.setVisibility(View.VISIBLE);
        activity.detailActiveLayout.setClickable(true);
    }
}
