/*
 * Keeps the parents radio image in step with its button: checked shows btn_radio_select and
 * unchecked shows btn_radio. It runs on every checked change, including changes made from code.
 */
package com.veltetor.teacher.activity;

import android.widget.CompoundButton;

import com.veltetor.teacher.R;

class MessageWriteRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MessageWriteActivity activity;

    MessageWriteRadioCheckListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.parentsRadioImage.setImageResource(R.drawable.btn_radio_select);
        } else {
            activity.parentsRadioImage.setImageResource(R.drawable.btn_radio);
        }
    }
}
