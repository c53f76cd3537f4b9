/*
 * One click handler for the three buttons of WowSettingDialog, chosen by view id. Allow and
 * not-allow submit only when they change the current allowed value, so tapping the choice already
 * selected sends no request; close just dismisses.
 */
package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.R;

class WowClickListener implements View.OnClickListener {
    final WowSettingDialog dialog;

    WowClickListener(WowSettingDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.close_btn:

                dialog.dismissDialog();
                break;

            case R.id.allow_btn:

                if (dialog.allowed == false) {
                    dialog.submitAllow(true);
                }

                break;

            case R.id.not_allow_btn:

                if (dialog.allowed == true) {
                    dialog.submitAllow(false);
                }

                break;
        }
    }
}
