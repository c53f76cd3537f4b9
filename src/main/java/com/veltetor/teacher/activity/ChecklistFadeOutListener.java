/*
 * When the running list animation ends, steps back with movePrevious and then fades the list back
 * in from transparent.
 */
package com.veltetor.teacher.activity;

import android.os.Build;
import android.view.animation.Animation;

class ChecklistFadeOutListener implements Animation.AnimationListener {
    final ChecklistActivity activity;

    ChecklistFadeOutListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.movePrevious();
        // Alpha is set to 0 before the 200 ms fade so it starts from invisible. Below
        // HONEYCOMB_MR1 the animation is only cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            activity.listView.setAlpha(0);
            activity.listView.clearAnimation();
            activity.listView.animate().alpha(1).setDuration(200);
        } else {
            activity.listView.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
