/*
 * Animation listener that makes the layer banner invisible when its hide animation ends. The
 * banner stays on screen while it animates and keeps its layout space afterwards.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

class HideOverlayAnimationListener implements Animation.AnimationListener {
    final SelectCourseActivity activity;

    HideOverlayAnimationListener(SelectCourseActivity selectCourseActivity) {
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
        this.activity.layerBanner.setVisibility(View.INVISIBLE);
    }
}
