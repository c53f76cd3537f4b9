/*
 * Copies the end time picked in the second spinner into PushSettingDialog.toTime. It then calls
 * saveToTime, which stores the time and sends it to the server.
 */
package com.veltetor.teacher.component;

import android.view.View;
import android.widget.AdapterView;

class ToTimeSelectedListener implements AdapterView.OnItemSelectedListener {

    final PushSettingDialog dialog;

    ToTimeSelectedListener(PushSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.toTime = (String) parent.getItemAtPosition(position);
        dialog.saveToTime();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
