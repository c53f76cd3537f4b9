/*
 * Intercepts every navigation in a board popup window. Terms and privacy URLs go to the activity's
 * popup opener, and every other URL goes to its URI viewer. Both branches return true, so the
 * popup WebView never loads a page itself.
 */
package com.veltetor.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.teacher.util.UrlMatcher;

class BoardViewPopupClient extends WebViewClient {

    BoardViewPopupClient(BoardViewChromeClient client) {
        this.chromeClient = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(!UrlMatcher.isTermsUrl(url) && !UrlMatcher.isPrivacyUrl(url)) {
            chromeClient.activity.openUriInViewer(url);
            return true;
        }

        chromeClient.activity.openPopupUrl(url);
        return true;
    }

    final BoardViewChromeClient chromeClient;
}
