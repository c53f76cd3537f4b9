/*
 * Dialog button handler that passes AppConstants.flagBit8 to the activity's onBackResult.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class MessageWriteConfirmClickListener2 implements DialogInterface.OnClickListener {
    final MessageWriteActivity activity;

    MessageWriteConfirmClickListener2(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener has the same effect.
        activity.onBackResult(AppConstants.flagBit8);
    }
}
