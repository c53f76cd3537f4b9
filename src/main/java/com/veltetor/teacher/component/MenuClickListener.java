/*
 * Maps the menu dialog's two entries to result codes and passes them to its callback, tagged with
 * this listener's class name and an empty payload.
 */
package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class MenuClickListener implements View.OnClickListener {
    final ChecklistMenuDialog menu;

    MenuClickListener(ChecklistMenuDialog menu) {
        this.menu = menu;
    }

    public void onClick(View view) {
        // Any other view id is ignored. For add or edit, the menu's callback must already be set.
        switch (view.getId()) {
            case R.id.add:
                this.menu.callback.onAction(getClass().getName(), AppConstants.resultCode146, "");
                return;
            case R.id.edit:
                this.menu.callback.onAction(getClass().getName(), AppConstants.resultCode147, "");
                return;
            default:
                return;
        }
    }
}
