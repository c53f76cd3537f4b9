/*
 * On a tap of the first row, calls requestPermissionAndDownload with index 0, but only while the
 * dialog is read-only.
 */
package com.veltetor.teacher.component;

import android.view.View;

class FirstItemClickListener implements View.OnClickListener {
    final AttachmentDialog dialog;

    FirstItemClickListener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.readOnly) dialog.requestPermissionAndDownload(0);
    }
}
