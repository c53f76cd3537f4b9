/*
 * Exit handler for the noise screen: while timing it asks for confirmation through the quit
 * dialog, and otherwise it closes the activity at once.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class NoiseToggleClickListener implements View.OnClickListener {
    final NoiseActivity activity;

    NoiseToggleClickListener(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.timing)
            activity.showQuitDialog();
        else
            activity.finish();
    }
}
