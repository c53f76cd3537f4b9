/*
 * Lets a click on a companion view flip the parents checkbox; the resulting change then reaches
 * the check listener, which updates the image.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class MessageWriteFirstToggleClickListener implements View.OnClickListener {
    final MessageWriteActivity activity;

    MessageWriteFirstToggleClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.parentsCheckBox.setChecked(!activity.parentsCheckBox.isChecked());
    }
}
