/*
 * Flips the student checkbox when its companion view is clicked; the state change then reaches the
 * student check listener, which swaps the image.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class MessageWriteSecondToggleClickListener implements View.OnClickListener {
    final MessageWriteActivity activity;

    MessageWriteSecondToggleClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.studentCheckBox.setChecked(!activity.studentCheckBox.isChecked());
    }
}
