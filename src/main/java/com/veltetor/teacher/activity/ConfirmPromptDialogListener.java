/*
 * Dialog button handler that confirms the pending JsResult when pressed. It acts the same as the
 * confirm listener, holding the result until the click arrives.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmPromptDialogListener implements DialogInterface.OnClickListener {
    final RegisterWebChromeClient owner;
    final JsResult result;

    ConfirmPromptDialogListener(RegisterWebChromeClient registerWebChromeClient, JsResult jsResult) {
        this.owner = registerWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
