package com.veltetor.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.teacher.util.UrlMatcher;

class CourseWebViewClient extends WebViewClient {

    final CourseWebChromeClient owner;

    CourseWebViewClient(CourseWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Every URL is taken away from this WebView. Terms and privacy URLs go to openPopup
        // and all others to openInBrowser.
        if (UrlMatcher.isTermsUrl(str) || UrlMatcher.isPrivacyUrl(str)) {
            owner.activity.openPopup(str);
        } else {
            owner.activity.openInBrowser(str);
        }
        return true;
    }
}
