/*
 * Opens the text input of the picture screen for a click on any view it is attached to.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class HandlingPictureClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    HandlingPictureClickListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showTextInput();
    }
}
