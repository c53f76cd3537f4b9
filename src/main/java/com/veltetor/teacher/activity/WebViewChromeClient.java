/*
 * Handles window and console events for the web view screen: closing the window ends it with
 * flagBit8, console lines are passed on as text, and pop-up windows are created so their links
 * open in the main view.
 */
package com.veltetor.teacher.activity;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.teacher.util.AppConstants;

/**
 *
 * Inner class to handle window and console events of the web view.
 */
class WebViewChromeClient extends WebChromeClient {

    /**
     * Holds the most recent pop-up view; each onCreateWindow call replaces it.
     */
    private WebView popupView;

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.finishWithResult(AppConstants.flagBit8);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        final String message = cm.message() + " -- From line " + cm.lineNumber()
                + " of " + cm.sourceId();
        activity.onUrlLoaded(message);
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        popupView = new WebView(activity);
        final WebSettings settings = popupView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        popupView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                // The new window's page opens in this screen's WebView, through its page client.
                if (!new WebViewPageClient(activity).shouldOverrideUrlLoading(view, url)) {
                    view.loadUrl(url);
                }
                // Returning true stops the pop-up itself from ever loading a page.
                return true;
            }
        });
        // The transport in resultMsg.obj hands the new view to the page that asked for it, and
        // sendToTarget completes that hand-off.
        final WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport)resultMsg.obj;
        webViewTransport.setWebView(popupView);
        resultMsg.sendToTarget();
        return true;
    }
}
