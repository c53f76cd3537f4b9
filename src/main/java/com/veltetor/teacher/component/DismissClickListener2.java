/*
 * Click handler that closes the InputTextDialog it was built with, sending nothing to that
 * dialog's listener.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final InputTextDialog composeDialog;

    DismissClickListener2(InputTextDialog composeDialog2) {
        this.composeDialog = composeDialog2;
    }

    @Override
    public void onClick(View v) {
        this.composeDialog.dismiss();
    }

}
