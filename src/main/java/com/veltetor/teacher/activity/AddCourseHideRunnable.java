/*
 * Runs on a posted callback to hide the add-course loading layout, using INVISIBLE so the layout
 * keeps its space.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class AddCourseHideRunnable implements Runnable {

    AddCourseHideRunnable(AddCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }

    final AddCourseActivity activity;
}
