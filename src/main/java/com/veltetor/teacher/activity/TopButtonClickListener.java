package com.veltetor.teacher.activity;

import android.view.View;

/**
 * A tap on the first-card tutorial animation closes it.
 */
class TopButtonClickListener implements View.OnClickListener {
    final CourseActivity activity;

    TopButtonClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideGifView();
    }
}
