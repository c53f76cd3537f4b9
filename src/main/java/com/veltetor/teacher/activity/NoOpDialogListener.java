/*
 * Dialog button listener with an empty onClick. The button press adds no action beyond the
 * dialog's own handling.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final BoardViewActivity activity;

    NoOpDialogListener(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
