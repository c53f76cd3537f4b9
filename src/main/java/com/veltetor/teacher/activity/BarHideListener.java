/*
 * Listens to an animation and does its work only at the end, when the activity's memberLayout
 * becomes invisible and unclickable.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class BarHideListener implements Animation.AnimationListener {
    final CourseActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waiting for the end keeps the layout on screen for as long as the animation plays.
        activity.memberLayout.setVisibility(View.INVISIBLE);
        activity.memberLayout.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    BarHideListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
