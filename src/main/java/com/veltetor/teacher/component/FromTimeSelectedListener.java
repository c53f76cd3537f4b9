/*
 * Copies the start time picked in the first spinner into PushSettingDialog.fromTime. It then calls
 * saveFromTime, which stores the time and sends it to the server.
 */
package com.veltetor.teacher.component;

import android.view.View;
import android.widget.AdapterView;

class FromTimeSelectedListener implements AdapterView.OnItemSelectedListener {

    final PushSettingDialog dialog;

    FromTimeSelectedListener(PushSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.fromTime = (String) parent.getItemAtPosition(position);
        dialog.saveFromTime();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
