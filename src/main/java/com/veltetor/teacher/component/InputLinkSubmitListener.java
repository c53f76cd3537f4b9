/*
 * Reports the dialog's current action code to its listener, with this class name as refer and an
 * empty value; it does not dismiss the dialog.
 */
package com.veltetor.teacher.component;

import android.view.View;

class InputLinkSubmitListener implements View.OnClickListener {
    final InputLinkDialog dialog;

    InputLinkSubmitListener(InputLinkDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onAction(getClass().getName(), dialog.actionCode, "");
    }
}
