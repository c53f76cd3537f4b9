/*
 * Listens to an animation and hides the activity's headerLayout when it ends. The start and repeat
 * callbacks do nothing.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    final CourseActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end keeps the header visible while the animation plays.
        activity.headerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    FadeOutListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
