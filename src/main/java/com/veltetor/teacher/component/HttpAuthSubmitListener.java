/*
 * Passes the id and password text, untrimmed, to the dialog's listener, then dismisses the dialog;
 * a listener must be set first.
 */
package com.veltetor.teacher.component;

import android.view.View;

class HttpAuthSubmitListener implements View.OnClickListener {
    final HttpAuthDialog dialog;

    HttpAuthSubmitListener(HttpAuthDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.receiveLoginInfo(dialog.idInput.getText().toString(), dialog.pwInput.getText().toString());
        dialog.dismiss();
    }
}
