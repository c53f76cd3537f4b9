/*
 * At the start of its animation, sets skipSoundFlag(true). At the end, it makes bottomMenuLayout
 * invisible.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class PanelShowListener implements Animation.AnimationListener {
    final CourseActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomMenuLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting the flag before the first frame keeps it on for the whole animation.
        activity.skipSoundFlag(true);
    }

    PanelShowListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
