/*
 * Turns horizontal swipes on the picture screen into page changes: a swipe right goes to the
 * previous page and a swipe left to the next. Vertical swipes are ignored.
 */
package com.veltetor.teacher.activity;

import android.content.Context;

class HandlingPictureOverlay extends PictureSwipeListener {
    final HandlingPictureActivity activity;

    HandlingPictureOverlay(HandlingPictureActivity activity, Context context) {
        super(activity, context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.previousPage();
    }

    @Override
    public void onSwipeLeft() {
        activity.nextPage();
    }

    @Override
    public void onSwipeUp() {
        // No-op.
    }

    @Override
    public void onSwipeDown() {
        // No-op.
    }
}
