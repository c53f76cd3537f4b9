/*
 * Makes the overlay visible and clickable as soon as the fade-in starts, so the whole animation is
 * seen and the overlay takes touches from its first frame; end and repeat events are ignored.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 *
 * Fade-in animation lifecycle listener for the overlay layout.
 */
class SelectCourseFadeInListener implements Animation.AnimationListener {
    final SelectCourseActivity activity;

    SelectCourseFadeInListener(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        activity.selectCourseLayout.setVisibility(View.VISIBLE);
        activity.selectCourseLayout.setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animation anim) {
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
