/*
 * Dialog button listener whose onClick does nothing. The button press adds no action beyond the
 * dialog's own handling.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final BoardViewActivity activity;

    NoOpClickListener(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
