package com.veltetor.teacher.activity;

import android.view.View;

/**
 * A tap runs the slide-left animation and nothing else.
 */
class ChecklistSlideLeftClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistSlideLeftClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.animateSlideLeft();
    }
}
