/*
 * Dialog button handler for a JavaScript dialog raised in the web view. Pressing it cancels the
 * pending JsResult, so the page's script resumes with the cancelled outcome.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelJsDialogListener implements DialogInterface.OnClickListener {
    final RegisterWebChromeClient owner;
    final JsResult result;

    CancelJsDialogListener(RegisterWebChromeClient registerWebChromeClient, JsResult jsResult) {
        this.owner = registerWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.result.cancel();
    }
}
