/*
 * OK-button listener for a JavaScript alert. Confirming the stored JsResult releases the page
 * script that was waiting on alert().
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertListener implements DialogInterface.OnClickListener {

    JsAlertListener(BoardViewChromeClient client, JsResult result) {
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
