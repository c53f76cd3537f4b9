/*
 * Dialog button listener that answers a page's JavaScript dialog as cancelled.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class WebDialogCancelListener implements DialogInterface.OnClickListener {
    final CourseWebChromeClient owner;
    final JsResult result;

    WebDialogCancelListener(CourseWebChromeClient client, JsResult res) {
        this.owner = client;
        this.result = res;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() completes the pending JsResult, so a confirm() in the page returns false and
        // the page stops waiting.
        this.result.cancel();
    }
}
