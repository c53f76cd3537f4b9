/*
 * Dialog button listener that calls cancelPendingUploads on the activity, whichever button index
 * it receives.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {

    final BoardViewActivity activity;

    CloseClickListener(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.cancelPendingUploads();
    }
}
