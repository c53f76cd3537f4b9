/*
 * When its animation ends, clears the activity's sound skip flag through skipSoundFlag(false).
 * PanelShowListener sets the flag at an animation start. Start and repeat do nothing.
 */
package com.veltetor.teacher.activity;

import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {
    final CourseActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.skipSoundFlag(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    PanelAnimationListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
