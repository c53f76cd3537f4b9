/*
 * Forwards row actions from the gender list to the dialog, but only when the action code equals
 * ACTION_CODE_138; any other code is ignored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.util.AppConstants;

class GenderActionListener implements ActionListener {
    final GenderSettingDialog dialog;

    GenderActionListener(GenderSettingDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onAction(String refer, int actionType, String gender) {

        if (actionType == AppConstants.ACTION_CODE_138) {
            dialog.updateGender(refer, gender);
        }
    }
}
