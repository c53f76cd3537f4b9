/*
 * Dialog button listener whose onClick does nothing. Pressing the button has no effect beyond the
 * dialog's own handling.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

    final BoardViewActivity activity;

    IgnoreClickListener(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
