/*
 * Listens to an animation and does its work only at the end, when the activity's goodBadLayout
 * becomes invisible and unclickable.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class ListHideListener implements Animation.AnimationListener {
    final CourseActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waiting for the end keeps the layout on screen for as long as the animation plays.
        activity.goodBadLayout.setVisibility(View.INVISIBLE);
        activity.goodBadLayout.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    ListHideListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
