/*
 * Reacts to a result code from the checklist option dialog. resultCode138 closes the dialog and
 * reloads the checklists, marked to jump to the last entry. resultCode147 passes action and param
 * on to update the checklist title.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class ChecklistConfirmResultListener implements ActionListener {
    final ChecklistActivity activity;

    ChecklistConfirmResultListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String action, int resultCode, String param) {
        if (resultCode == AppConstants.resultCode138) {
            activity.optionDialog.dismiss();
            // The flag is set before reloadChecklists so the reload can read it.
            activity.jumpToLast = true;
            activity.reloadChecklists();
        } else if (resultCode == AppConstants.resultCode147) {
            activity.updateChecklistTitle(action, param);
        }
    }
}
