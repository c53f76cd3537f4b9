/*
 * Prompt dismissal callback that finishes the activity, so the screen closes only after the prompt
 * has gone.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.util.PromptDismissListener;

class FinishCallback implements PromptDismissListener {
    final SelectCourseActivity activity;

    FinishCallback(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onDismissed() {
        this.activity.finish();
    }
}
