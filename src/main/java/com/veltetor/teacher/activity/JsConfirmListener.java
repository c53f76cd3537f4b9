/*
 * OK-button listener for a JavaScript confirm box. Confirming the stored JsResult makes the page's
 * confirm() call return true.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {

    JsConfirmListener(BoardViewChromeClient client, JsResult result) {
        this.chromeClient = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

    final BoardViewChromeClient chromeClient;
    final JsResult result;
}
