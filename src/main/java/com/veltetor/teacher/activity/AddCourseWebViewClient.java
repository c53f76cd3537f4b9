/*
 * Drives the web page shown while adding a course: it intercepts home and mailto links, answers
 * HTTP authentication with a prefilled dialog, cancels loads that hit certificate errors, replaces
 * failed loads with a bundled error page, and tells the page when loading has finished. The home
 * URL is checked both in shouldOverrideUrlLoading and in onPageStarted, so the activity finishes
 * with the same result whether the navigation is intercepted or starts anyway. The loading
 * indicator is shown in onPageStarted and hidden with a delay in onPageFinished.
 */
package com.veltetor.teacher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.HttpAuthDialog;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.NetworkChecker;
import com.veltetor.teacher.util.UrlMatcher;

import java.util.Locale;

class AddCourseWebViewClient extends WebViewClient {
    final AddCourseActivity activity;

    AddCourseWebViewClient(AddCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself; the activity is closed
        // with its result instead.
        if (UrlMatcher.isHomeUrl(url)) {
            activity.finishWithResult(AppConstants.flagBit64);
            return true;
        } else if (url != null && url.startsWith("mailto:")) {
            // Only the recipient part of the mail link goes to the mail sender.
            String target = MailTo.parse(url).getTo();
            activity.sendMail(target);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
        // The stored id and password prefill the dialog, and an empty string is used for either
        // one when nothing is saved.
        SharedPreferences preferences = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        String id = preferences.getString(AppConstants.authIdKey, "");
        String password = preferences.getString(AppConstants.passwordKey, "");
        // This callback returns before the user answers, so the handler is kept on the activity to
        // stay reachable until the dialog's listener acts on it.
        activity.authHandler = handler;
        HttpAuthDialog dialog = new HttpAuthDialog(activity.context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setId(id);
        dialog.setPassword(password);
        dialog.setListener(new HttpAuthProceedListener(this));

        // Showing a dialog on an activity that is already finishing can fail because its window is
        // going away, so the dialog is skipped then.
        if (!activity.isFinishing())
            dialog.show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Any certificate error cancels the load rather than continuing with the page.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reaching the home URL here also closes the activity, so no loading indicator is shown
        // for it.
        if (UrlMatcher.isHomeUrl(url)) {
            activity.finishWithResult(AppConstants.flagBit64);
        } else {
            activity.showLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        int connectionType = NetworkChecker.getInstance().getConnectionType(this.activity.context);
        String languageCode = ApplicationController.getCurrentLanguage();
        String errorUrl = "file:///android_asset/";

        if (Locale.KOREAN.toString().equals(languageCode) || Locale.JAPANESE.toString().equals(languageCode)) {
            errorUrl = errorUrl + languageCode + "-";
        }

        // The connection type chooses between the network error page and the service error page.
        if (AppConstants.resultCode100 == connectionType) {
            view.loadUrl(errorUrl + "error_network.html");
        } else {
            view.loadUrl(errorUrl + "error_service.html");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Calls the page's CompleteAppLoading function with the platform name and the app version,
        // as in CompleteAppLoading('android', '<version>').
        view.loadUrl("javascript:CompleteAppLoading(" + "'" + "android" + "', " + "'" + activity.getAppVersionName() + "');");

        // A failure to sync cookies is ignored, so that it does not stop the loading indicator
        // from being hidden below.
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            // No-op.
        }

        activity.hideLoadingDelayed();
    }
}
