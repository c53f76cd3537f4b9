/*
 * Hides the overlay and stops it taking clicks only when the fade-out ends, so it stays on screen
 * while fading; INVISIBLE keeps its layout space, unlike GONE, and start and repeat events are
 * ignored.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 *
 * Fade-out animation lifecycle listener for the overlay layout.
 */
class SelectCourseFadeOutListener implements Animation.AnimationListener {
    final SelectCourseActivity activity;

    SelectCourseFadeOutListener(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        activity.selectCourseLayout.setVisibility(View.INVISIBLE);
        activity.selectCourseLayout.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
