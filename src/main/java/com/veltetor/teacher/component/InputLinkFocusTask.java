/*
 * Posted shortly after the dialog shows. It clears and then requests focus on the first field, and
 * calls showSoftInput with flag 1 to raise the keyboard for that field.
 */
package com.veltetor.teacher.component;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class InputLinkFocusTask implements Runnable {
    final InputLinkDialog dialog;

    InputLinkFocusTask(InputLinkDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void run() {
        dialog.linkInput.clearFocus();
        dialog.linkInput.requestFocus();
        ((InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dialog.linkInput, 1);
    }
}
