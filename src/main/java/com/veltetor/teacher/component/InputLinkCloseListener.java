/*
 * Close view handler that calls the dialog's overridden dismiss, which also hides the soft
 * keyboard.
 */
package com.veltetor.teacher.component;

import android.view.View;

class InputLinkCloseListener implements View.OnClickListener {
    final InputLinkDialog dialog;

    InputLinkCloseListener(InputLinkDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
