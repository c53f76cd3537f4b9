/*
 * Key listener for a checklist dialog that swallows the release of the back key.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChecklistBackKeyListener implements DialogInterface.OnKeyListener {
    final ChecklistActivity activity;

    ChecklistBackKeyListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only an uncanceled ACTION_UP matches. The press (ACTION_DOWN) still returns false and
        // goes to the dialog's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)
                && !event.isCanceled()) {
            // consume the released back key
            return true;
        }
        // Every other key goes on to normal handling.
        return false;
    }
}
