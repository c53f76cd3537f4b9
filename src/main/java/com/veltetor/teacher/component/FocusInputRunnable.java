/*
 * Runnable that moves focus onto the InputTextDialog's input field and asks the input method
 * service to show the soft keyboard for it.
 */
package com.veltetor.teacher.component;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class FocusInputRunnable implements Runnable {

    final InputTextDialog composeDialog;

    FocusInputRunnable(InputTextDialog composeDialog5) {
        composeDialog = composeDialog5;
    }

    @Override
    public void run() {
        // Clearing first makes the field go through a fresh focus change.
        composeDialog.inputView.clearFocus();
        composeDialog.inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager)composeDialog.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(composeDialog.inputView, InputMethodManager.SHOW_IMPLICIT);
    }

}
