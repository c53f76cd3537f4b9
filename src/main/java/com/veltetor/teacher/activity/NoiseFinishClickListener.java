/*
 * Closes the noise activity when its dialog button is pressed, ignoring the button index, so any
 * button wired to it ends the screen.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoiseFinishClickListener implements DialogInterface.OnClickListener {
    final NoiseActivity activity;

    NoiseFinishClickListener(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
