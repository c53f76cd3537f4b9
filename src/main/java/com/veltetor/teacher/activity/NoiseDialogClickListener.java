/*
 * Dialog button handler for the noise screen with an empty body, so pressing its button triggers
 * no extra action.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoiseDialogClickListener implements DialogInterface.OnClickListener {
    final NoiseActivity activity;

    NoiseDialogClickListener(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
