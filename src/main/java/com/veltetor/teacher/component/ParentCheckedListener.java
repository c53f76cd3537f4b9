/*
 * Keeps the custom check images in step with the parents radio. When it becomes checked, the
 * parents image shows selected and the students image unselected. When it is unchecked, only the
 * parents image is reset.
 */
package com.veltetor.teacher.component;

import android.widget.CompoundButton;

import com.veltetor.teacher.R;

class ParentCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MemberSelectDialog memberDialog;

    ParentCheckedListener(MemberSelectDialog memberDialog2) {
        memberDialog = memberDialog2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            memberDialog.parentCheckImage.setImageResource(R.drawable.btn_radio_select);
            memberDialog.studentCheckImage.setImageResource(R.drawable.btn_radio);
        } else {
            memberDialog.parentCheckImage.setImageResource(R.drawable.btn_radio);
        }
    }

}
