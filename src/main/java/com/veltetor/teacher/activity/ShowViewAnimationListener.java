/*
 * When the course menu's show animation starts, this listener makes the menu visible and clickable
 * at once. The animation is then seen from its first frame, and taps reach the menu while it moves
 * in. The end and repeat events do nothing.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener {
    final SelectCourseActivity activity;

    ShowViewAnimationListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.courseMenuLayout.setVisibility(View.VISIBLE);
        this.activity.courseMenuLayout.setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
