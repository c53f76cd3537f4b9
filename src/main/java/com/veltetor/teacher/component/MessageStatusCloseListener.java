/*
 * Dismisses the MessageStatusDialog given at construction whenever a view it listens to is
 * clicked; the dialog sets it on its close image.
 */
package com.veltetor.teacher.component;

import android.view.View;

/**
 * Closes the read status dialog.
 */
class MessageStatusCloseListener implements View.OnClickListener {

    final MessageStatusDialog statusDialog;

    MessageStatusCloseListener(MessageStatusDialog statusDialog) {
        this.statusDialog = statusDialog;
    }

    @Override
    public void onClick(View v) {
        statusDialog.dismiss();
    }

}
