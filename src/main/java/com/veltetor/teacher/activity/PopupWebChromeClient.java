/*
 * Web chrome client that finishes the popup activity when the page asks to close its window, for
 * example through window.close in script.
 */
package com.veltetor.teacher.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PopupWebChromeClient extends WebChromeClient {
    final PopupActivity activity;

    PopupWebChromeClient(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.finish();
    }
}
