/*
 * The save click does not save directly; it opens the date picker, which starts the schedule
 * date-then-time flow.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class MessageWriteSaveClickListener implements View.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteSaveClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
