/*
 * Mirrors the parents checkbox's checked state onto its custom image view, swapping between the
 * selected and plain checkbox drawables on each change.
 */
package com.veltetor.teacher.activity;

import android.widget.CompoundButton;

import com.veltetor.teacher.R;

class MessageWriteFirstCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MessageWriteActivity activity;

    MessageWriteFirstCheckListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Because this follows the checkbox state itself, the image also stays in step when the
        // state is set in code, as the toggle listener does.
        if (b) activity.parentsCustomCheck.setImageResource(R.drawable.btn_checkbox_select);
        else  activity.parentsCustomCheck.setImageResource(R.drawable.btn_checkbox);
    }
}
