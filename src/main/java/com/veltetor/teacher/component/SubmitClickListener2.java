/*
 * Click handler that reports the trimmed input text to the InputTextDialog's listener, tagged with
 * its inputType and this class's name, without closing the dialog.
 */
package com.veltetor.teacher.component;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {

    final InputTextDialog composeDialog;

    SubmitClickListener2(InputTextDialog composeDialog3) {
        composeDialog = composeDialog3;
    }

    @Override
    public void onClick(View v) {
        composeDialog.listener.onAction(getClass().getName(), composeDialog.inputType,
                composeDialog.inputView.getText().toString().trim());
    }

}
