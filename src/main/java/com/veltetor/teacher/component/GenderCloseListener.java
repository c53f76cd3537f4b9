/*
 * Click handler that routes a tap on the close view to closeDialog, which notifies the listener
 * before dismissing.
 */
package com.veltetor.teacher.component;

import android.view.View;

class GenderCloseListener implements View.OnClickListener {
    final GenderSettingDialog dialog;

    GenderCloseListener(GenderSettingDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
