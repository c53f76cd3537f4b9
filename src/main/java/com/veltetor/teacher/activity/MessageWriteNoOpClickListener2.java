/*
 * Dialog button handler whose press does nothing; any closing of the dialog is left to the dialog
 * itself.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteNoOpClickListener2 implements DialogInterface.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteNoOpClickListener2(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
