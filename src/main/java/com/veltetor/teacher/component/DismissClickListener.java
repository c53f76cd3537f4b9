/*
 * Click listener that closes the AlarmCenterDialog it was given.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AlarmCenterDialog dialog;

    DismissClickListener(AlarmCenterDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
