/*
 * Handles taps on the tenth row: in read-only mode it calls requestPermissionAndDownload with
 * zero-based index 9, and in edit mode it ignores them.
 */
package com.veltetor.teacher.component;

import android.view.View;

class TenthItemClickListener implements View.OnClickListener {
    final AttachmentDialog dialog;

    TenthItemClickListener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.readOnly) {
            dialog.requestPermissionAndDownload(9);
        }
    }
}
