package com.veltetor.teacher.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltetor.teacher.application.ApplicationController;

/**
 * Chrome client for the register WebView. It handles new-window requests, console output, JS
 * confirm and alert dialogs, and load progress.
 */
class RegisterWebChromeClient extends WebChromeClient {

  final RegisterActivity registerActivity;
  
  RegisterWebChromeClient(RegisterActivity registerActivity) {
    this.registerActivity = registerActivity;
  }

  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    // Each new-window request gets a fresh WebView that is not added to any layout here.
    // UrlLoadingClient decides what happens to the URL it receives.
    WebView newView = new WebView(view.getContext());
    newView.setWebViewClient(new UrlLoadingClient(this));
    ((WebView.WebViewTransport) resultMsg.obj).setWebView(newView);
    // The transport must hold the new WebView before the message is sent. Returning true tells the
    // WebView that a window was created.
    resultMsg.sendToTarget();
    return true;
  }

  /**
   * onConsoleMessage - javascript 콘솔 메시지를 디버그 로그로 출력
   */
  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    registerActivity.logDebug(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
    // Returning true suppresses the default console logging, so messages appear only through
    // logDebug.
    return true;
  }

  /**
   * onJsConfirm - javascript confirm()
   * - yes / no 버튼
   */
  @Override
  public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(registerActivity.context);
    // The dialog is shown only while the activity is live. Because it is not cancelable, Back
    // cannot close it without a button answering the JsResult.
    if (! registerActivity.isFinishing()) {
      builder
        .setTitle("Class123")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new ConfirmJsDialogListener(this, result))
          .setCancelable(false)
        .setNegativeButton(android.R.string.cancel, new CancelJsDialogListener(this, result))
        .create()
        .show();
    } else {
      result.cancel();
    }

    // Returning true means this client answers the JsResult, and the page's script waits until a
    // button listener confirms or cancels it, or it is cancelled above when no dialog is shown.
    return true;
  }

  /**
   * onJsAlert - javascript alert()
   * - ok 버튼
   */
  @Override
  public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(registerActivity.context);
    if (! registerActivity.isFinishing()) {
      // The only button is OK, whose listener answers the JsResult.
      builder
        .setTitle("Class123")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new ConfirmPromptDialogListener(this, result))
        .setCancelable(false)
        .create()
        .show();
    } else {
      result.cancel();
    }

    return true;
  }

  /*
   * onProgressChanged -- 웹뷰 로딩 진행률이 변경되면..
   */
  @Override
  public void onProgressChanged(WebView view, int progress) {
    // progress runs from 0 to 100.
    RegisterActivity.access$2300(registerActivity, progress);
    super.onProgressChanged(view, progress);
  }
}
