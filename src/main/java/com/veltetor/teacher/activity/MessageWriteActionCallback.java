/*
 * Hands the selected receiver to the message-writing activity, and for one result code also asks
 * the user to confirm.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class MessageWriteActionCallback implements ActionListener {
    final MessageWriteActivity activity;

    MessageWriteActionCallback(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String s, int resultCode, String result) {
        activity.onReceiverSelected(result);

        // The receiver is recorded for every code, but only resultCode120 opens the confirm
        // dialog.
        if (resultCode == AppConstants.resultCode120) {
            activity.showConfirmDialog(activity.getString(R.string.CONFIRM_WRITE_REGISTER));
        }
    }
}
