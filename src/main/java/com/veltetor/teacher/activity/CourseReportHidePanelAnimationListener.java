/*
 * Hides both detail panels when their hide animation ends. This is the counterpart of
 * CourseReportShowPanelAnimationListener, which makes the same panels visible when the animation
 * starts.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class CourseReportHidePanelAnimationListener implements Animation.AnimationListener {
    final CourseReportActivity activity;

    CourseReportHidePanelAnimationListener(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No-op.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the active layout has clickable turned off, because it is the only one these
        // listeners make clickable.
        activity.detailLayout.setVisibility(View.INVISIBLE);
        activity.detailActiveLayout.setVisibility(View.INVISIBLE);
        activity.detailActiveLayout.setClickable(false);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No-op.
    }
}
