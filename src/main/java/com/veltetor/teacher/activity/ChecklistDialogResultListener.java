/*
 * Closes the menu dialog for any result and then opens one of two option dialogs depending on the
 * code.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class ChecklistDialogResultListener implements ActionListener {
    final ChecklistActivity activity;

    ChecklistDialogResultListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String action, int resultCode, String param) {
        // Dismissing first means the menu is never left open under the option dialog.
        activity.menuDialog.dismiss();
        if (resultCode == AppConstants.resultCode146) {
            activity.showOptionDialog();
        } else if (resultCode == AppConstants.resultCode147) {
            activity.showOptionDialogAll();
        }
    }
}
