/*
 * When its dialog button is clicked, confirms the held JsResult, so the JavaScript dialog waiting
 * in the web view returns as accepted.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener2 implements android.content.DialogInterface.OnClickListener {
    final CourseWebChromeClient host;
    final JsResult result;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }

    JsConfirmListener2(CourseWebChromeClient webclient, JsResult jsresult) {
        host = webclient;
        result = jsresult;
    }
}
