/*
 * Follows the same pattern as the parents radio listener, for studentRadioImage: a change to
 * checked shows btn_radio_select, and a change to unchecked shows btn_radio.
 */
package com.veltetor.teacher.activity;

import android.widget.CompoundButton;

import com.veltetor.teacher.R;

class MessageWriteRadioCheckListener2 implements CompoundButton.OnCheckedChangeListener {

    final MessageWriteActivity activity;

    MessageWriteRadioCheckListener2(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.studentRadioImage.setImageResource(R.drawable.btn_radio_select);
        } else {
            activity.studentRadioImage.setImageResource(R.drawable.btn_radio);
        }
    }
}
