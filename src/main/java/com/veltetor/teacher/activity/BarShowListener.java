/*
 * Listens to an animation and does its work only at the start, when the activity's memberLayout
 * becomes visible and clickable.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class BarShowListener implements Animation.AnimationListener {
    final CourseActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Acting at the start, not the end, makes the layout visible while the animation plays.
        activity.memberLayout.setVisibility(View.VISIBLE);
        activity.memberLayout.setClickable(true);
    }

    BarShowListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
