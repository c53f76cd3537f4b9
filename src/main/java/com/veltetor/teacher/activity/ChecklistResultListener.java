/*
 * Reacts to a result code from a checklist dialog: resultCode138 refreshes the check images,
 * resultCode123 asks for delete confirmation, and other codes are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class ChecklistResultListener implements ActionListener {
    final ChecklistActivity activity;

    ChecklistResultListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String action, int resultCode, String param) {
        if (resultCode == AppConstants.resultCode138) {
            activity.updateCheckImages();
        } else if (resultCode == AppConstants.resultCode123) {
            activity.confirmDelete();
        }
    }
}
