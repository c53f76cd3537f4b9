/*
 * Mirrors the student checkbox's checked state onto its custom image, showing the selected
 * drawable when checked and the plain one otherwise.
 */
package com.veltetor.teacher.activity;

import android.widget.CompoundButton;

import com.veltetor.teacher.R;

class MessageWriteSecondCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MessageWriteActivity activity;

    MessageWriteSecondCheckListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Because this follows the checkbox state, the image also updates when the toggle listener
        // flips the box in code.
        if (b) activity.studentCustomCheck.setImageResource(R.drawable.btn_checkbox_select);
        else  activity.studentCustomCheck.setImageResource(R.drawable.btn_checkbox);
    }
}
