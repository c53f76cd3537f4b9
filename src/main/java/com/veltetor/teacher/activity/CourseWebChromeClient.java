/*
 * Chrome client for AddCourseActivity's WebView. It answers pop-up window requests with a fresh
 * WebView whose client hands every URL to the activity. It also passes console messages and load
 * progress to the activity. JavaScript alert and confirm prompts appear as native dialogs with a
 * fixed title.
 */
package com.veltetor.teacher.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltetor.teacher.application.ApplicationController;

class CourseWebChromeClient extends WebChromeClient {

    final AddCourseActivity activity;

    CourseWebChromeClient(AddCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        // The new WebView only takes the pop-up's loads, which CourseWebViewClient turns into
        // openPopup or openInBrowser calls.
        WebView webView2 = new WebView(webView.getContext());
        webView2.setWebViewClient(new CourseWebViewClient(this));
        ((WebView.WebViewTransport) message.obj).setWebView(webView2);
        // The transport message must go back to its target after setWebView, or the pop-up request
        // is never completed.
        message.sendToTarget();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        activity.onUrlReady(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        AlertDialog.Builder alertDialogBuilder = ApplicationController.createAlertDialogBuilder(activity.context);
        // While the activity is finishing, no dialog is shown and the result is cancelled, so the
        // page script is not left waiting.
        if (!activity.isFinishing()) {
            alertDialogBuilder.setTitle("Class123").setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmListener2(this, jsResult)).setCancelable(false).setNegativeButton(android.R.string.cancel, new WebDialogCancelListener(this, jsResult)).create().show();
        } else {
            jsResult.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        AlertDialog.Builder alertDialogBuilder = ApplicationController.createAlertDialogBuilder(activity.context);
        if (!activity.isFinishing()) {
            alertDialogBuilder.setTitle("Class123").setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmListener2(this, jsResult)).setCancelable(false).create().show();
        } else {
            jsResult.cancel();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        activity.setProgressValue(newProgress);
        super.onProgressChanged(webView, newProgress);
    }
}
