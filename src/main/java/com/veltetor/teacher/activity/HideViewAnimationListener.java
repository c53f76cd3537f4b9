/*
 * When the course menu's hide animation ends, this listener makes the menu invisible and
 * unclickable. Doing this at the end lets the animation play on a visible view. The show listener
 * undoes both at animation start.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final SelectCourseActivity activity;

    HideViewAnimationListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.courseMenuLayout.setVisibility(View.INVISIBLE);
        this.activity.courseMenuLayout.setClickable(false);
    }
}
