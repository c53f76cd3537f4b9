/*
 * Cancel-button listener for a JavaScript confirm box. Cancelling the stored JsResult makes the
 * page's confirm() call return false.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {

    JsCancelListener(BoardViewChromeClient client, JsResult result) {
        this.chromeClient = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

    final BoardViewChromeClient chromeClient;
    final JsResult result;
}
