/*
 * Steers page loading for the in-app web view screen. Special links close the screen, send mail or
 * finish a login; auth requests open a prefilled credential dialog; load errors swap in a bundled
 * error page; page starts may show and page ends close the activity's progress dialog. The
 * activity's authHandler carries the pending auth request from here to WebAuthCallback.
 */
package com.veltetor.teacher.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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

/**
 *
 * Inner class to handle page loading events.
 */
class WebViewPageClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        final Uri uriInfo = Uri.parse(url);
        // The home URL, or a link whose host is "close" in any letter case, ends the screen with
        // flagBit8 instead of loading.
        if (UrlMatcher.isHomeUrl(url) || "close".equalsIgnoreCase(uriInfo.getHost())) {
            activity.finishWithResult(AppConstants.flagBit8);
            return true;
        }
        if (url.startsWith("mailto:")) {
            // Only the recipient part of the mail link goes to sendMail; the query is not part of
            // the address.
            final String emailAddr = MailTo.parse(url).getTo();
            activity.sendMail(emailAddr);
            return true;
        }
        // Cookies are synced before finishing with flagBit4, so those set by the login page are
        // handled before the screen ends.
        if ("loginComplete".equalsIgnoreCase(uriInfo.getHost())) {
            activity.syncCookies();
            activity.finishWithResult(AppConstants.flagBit4);
            return true;
        }
        // Any other URL falls to the default handling, which lets the web view load it.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(
            WebView view, HttpAuthHandler handler, String host, String realm) {
        // Credentials saved by an earlier WebAuthCallback prefill the dialog.
        final String userId = activity.getSharedPreferences(
                AppConstants.prefsName, Context.MODE_PRIVATE).getString(AppConstants.authIdKey, "");
        final String password = activity.getSharedPreferences(
                AppConstants.prefsName, Context.MODE_PRIVATE).getString(AppConstants.authPasswordKey, "");
        // The handler is kept on the activity because the answer arrives later, from
        // WebAuthCallback, after the user confirms the dialog.
        activity.authHandler = handler;
        final HttpAuthDialog authDialog = new HttpAuthDialog(activity.context);
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.setId(userId);
        authDialog.setPassword(password);
        authDialog.setListener(new WebAuthCallback(this));
        if (!activity.isFinishing()) {
            authDialog.show();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load on certificate errors.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // The home URL closes the screen as soon as it starts loading; otherwise the progress
        // dialog appears only when showProgress is set and the activity is not finishing.
        if (UrlMatcher.isHomeUrl(url)) {
            activity.finishWithResult(AppConstants.flagBit8);
        } else if (!activity.isFinishing() && activity.showProgress) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        try {
            // The catch keeps a failed dismiss from stopping the error page below from loading.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception ex) {
            // no-op
        }

        final int connectionType = NetworkChecker.getInstance().getConnectionType(activity.context);
        final String empPrefix;
        final String currLang = ApplicationController.getCurrentLanguage();
        // Only Korean and Japanese get a language prefix: "ko" turns the page into
        // ko-error_network.html, while any other language uses the plain file name.
        if (Locale.KOREAN.toString().equals(currLang) || Locale.JAPANESE.toString().equals(currLang)) {
            empPrefix = currLang + "-";
        } else {
            empPrefix = "";
        }

        // A connection type equal to resultCode100 loads the network error page; any other type
        // loads the service error page.
        if (AppConstants.resultCode100 == connectionType) {
            view.loadUrl("file:///android_asset/" + empPrefix + "error_network.html");
        } else {
            view.loadUrl("file:///android_asset/" + empPrefix + "error_service.html");
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        // Tells the loaded page, through its CompleteAppLoading function, that it runs in the
        // Android app and which app version it is.
        view.loadUrl("javascript:CompleteAppLoading(" + "'android'" + ", '" + activity.getAppVersion() + "');");
        final int currentapiVersion = Build.VERSION.SDK_INT;
        // Cookies are flushed to storage after each finished page, with any failure ignored.
        try {
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
                CookieSyncManager.getInstance().sync();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception ex) {}
        try {
            // The progress dialog shown at page start closes here, with any error swallowed.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception ex) {
            // no-op
        }
    }
}
