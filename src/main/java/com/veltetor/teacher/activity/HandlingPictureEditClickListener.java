/*
 * Closes the text input of the picture screen when clicked, without saving the typed text.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class HandlingPictureEditClickListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    HandlingPictureEditClickListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideTextInput();
    }
}
