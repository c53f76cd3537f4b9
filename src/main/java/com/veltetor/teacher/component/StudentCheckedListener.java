/*
 * Keeps the custom check images in step with the students radio. When it becomes checked, the
 * students image shows selected and the parents image unselected. When it is unchecked, only the
 * students image is reset.
 */
package com.veltetor.teacher.component;

import android.widget.CompoundButton;

import com.veltetor.teacher.R;

class StudentCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MemberSelectDialog memberDialog;

    StudentCheckedListener(MemberSelectDialog memberDialog3) {
        memberDialog = memberDialog3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            memberDialog.studentCheckImage.setImageResource(R.drawable.btn_radio_select);
            memberDialog.parentCheckImage.setImageResource(R.drawable.btn_radio);
        } else {
            memberDialog.studentCheckImage.setImageResource(R.drawable.btn_radio);
        }
    }

}
