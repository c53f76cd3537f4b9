/*
 * Keyboard editor-action handler that reports the dialog's trimmed input, tagged with its
 * inputType and this class's name, to the dialog's listener.
 */
package com.veltetor.teacher.component;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionSubmitListener implements TextView.OnEditorActionListener {

    final InputTextDialog composeDialog;

    EditorActionSubmitListener(InputTextDialog composeDialog4) {
        composeDialog = composeDialog4;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        composeDialog.listener.onAction(getClass().getName(), composeDialog.inputType,
                composeDialog.inputView.getText().toString().trim());
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false;
    }

}
