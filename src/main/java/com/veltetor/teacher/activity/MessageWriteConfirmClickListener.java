/*
 * Calls onScheduleCancel on the activity when any button of its dialog is pressed; the which
 * argument is ignored, so every button it is attached to behaves the same way.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteConfirmClickListener implements DialogInterface.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteConfirmClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onScheduleCancel();
    }
}
