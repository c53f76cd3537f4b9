/*
 * Chrome client for the board WebView that turns page-driven UI into native behavior. A new-window
 * request gets a detached WebView whose navigations are handed to the activity. Console output
 * goes to the activity's debug log, and load progress goes to its progress display. JavaScript
 * alert and confirm boxes become non-cancelable native dialogs. The dialog listeners hold the
 * JsResult, so the page script stays blocked until a button resolves it.
 */
package com.veltetor.teacher.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltetor.teacher.application.ApplicationController;

class BoardViewChromeClient extends WebChromeClient {

    BoardViewChromeClient(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // This WebView is never added to a layout. It exists only so BoardViewPopupClient can
        // catch the URL the new window tries to load.
        WebView browserView = new WebView(view.getContext());
        BoardViewPopupClient popupWebViewClient = new BoardViewPopupClient(this);
        browserView.setWebViewClient(popupWebViewClient);

        // Handing the WebView back through the transport and sending the message completes window
        // creation. Returning true tells WebView that a window was supplied.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(browserView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cmsg) {
        activity.logDebug(cmsg.message() + " -- From line " + cmsg.lineNumber() + " of " + cmsg.sourceId());

        // Returning true marks the message as handled, so WebView does not also log it.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        final AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(activity.activityContext);

        // A finishing activity cannot show a dialog, so the result is cancelled at once. Without
        // that, the page script would wait for an answer that never comes.
        if(!activity.isFinishing()) {
            builder.setTitle("Class123")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result))
                    .create()
                    .show();
        } else {
            result.cancel();
        }
        // Returning true means the app answers the confirm box, so WebView shows no default
        // dialog.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(activity.activityContext);

        // Same finishing check as for confirm. Here OK confirms the result and there is no cancel
        // button.
        if(!activity.isFinishing()) {
            builder.setTitle("Class123")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsAlertListener(this, result))
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            result.cancel();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100 as reported by WebView and is passed through unchanged.
        activity.setLoadingProgress(newProgress);

        super.onProgressChanged(view, newProgress);
    }

    final BoardViewActivity activity;
}
