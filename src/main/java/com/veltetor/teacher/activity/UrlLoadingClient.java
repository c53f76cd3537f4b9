/*
 * Web view client that keeps every link out of the web view. Terms and privacy URLs go to
 * RegisterActivity.access$2400 and all other URLs to access$2700. Both branches return true, so
 * the web view never loads the URL itself.
 */
package com.veltetor.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.teacher.util.UrlMatcher;

class UrlLoadingClient extends WebViewClient {
    final RegisterWebChromeClient owner;

    UrlLoadingClient(RegisterWebChromeClient registerWebChromeClient) {
        this.owner = registerWebChromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (UrlMatcher.isTermsUrl(str) || UrlMatcher.isPrivacyUrl(str)) {
            RegisterActivity.access$2400(this.owner.registerActivity, str);
            return true;
        }
        RegisterActivity.access$2700(this.owner.registerActivity, str);
        return true;
    }
}
