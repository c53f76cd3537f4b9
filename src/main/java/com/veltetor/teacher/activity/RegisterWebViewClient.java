/*
 * Web view client for the register page that decides which links stay in the web view, drives the
 * loading indicator, and handles HTTP auth, certificate and load errors. Reaching the home URL,
 * through a link or a page start, closes the activity with flagBit64, and mail links go to the
 * activity's mail sender. Auth requests show a dialog prefilled with the saved id and password,
 * and its listener later stores new values and answers the handler kept on the activity. When a
 * page finishes, the client reports the app version to the page's script and schedules hiding of
 * the loading indicator.
 */
package com.veltetor.teacher.activity;

import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.NetworkChecker;
import com.veltetor.teacher.util.UrlMatcher;
import com.veltetor.teacher.component.HttpAuthDialog;

import java.util.Locale;

class RegisterWebViewClient extends WebViewClient {
    final RegisterActivity activity;

    RegisterWebViewClient(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (UrlMatcher.isHomeUrl(str)) {
            this.activity.finishWithCode(AppConstants.flagBit64);
            return true;
        } else if (str == null || !str.startsWith("mailto:")) {
            return super.shouldOverrideUrlLoading(webView, str);
        } else {
            // Only the recipient part of the mail link reaches sendMail.
            this.activity.sendMail(MailTo.parse(str).getTo());
            return true;
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2) {
        String string = this.activity.getSharedPreferences(AppConstants.prefsName, 0).getString(AppConstants.authIdKey, "");
        String string2 = this.activity.getSharedPreferences(AppConstants.prefsName, 0).getString(AppConstants.authPasswordKey, "");
        // The handler is kept on the activity because the credentials listener answers it later,
        // after the user submits the dialog.
        this.activity.authHandler = httpAuthHandler;
        HttpAuthDialog httpAuthDialog = new HttpAuthDialog(this.activity.context);
        httpAuthDialog.setCanceledOnTouchOutside(false);
        httpAuthDialog.setId(string);
        httpAuthDialog.setPassword(string2);
        httpAuthDialog.setListener(new HttpAuthCredentialsListener(this));
        // The dialog is built either way but shown only while the activity is not finishing,
        // because showing a dialog on a closing activity can throw.
        if (!this.activity.isFinishing()) {
            httpAuthDialog.show();
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // Pages with certificate errors are not loaded
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Loads started with loadUrl do not pass through shouldOverrideUrlLoading, so the page
        // start checks for the home URL as well.
        if (UrlMatcher.isHomeUrl(str)) {
            this.activity.finishWithCode(AppConstants.flagBit64);
        } else {
            this.activity.showLoading();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        String string;
        int connectionType = NetworkChecker.getInstance().getConnectionType(this.activity.context);
        String languageCode = ApplicationController.getCurrentLanguage();
        // Korean and Japanese have their own localized error pages
        if (Locale.KOREAN.toString().equals(languageCode) || Locale.JAPANESE.toString().equals(languageCode)) {
            string = languageCode + "-";
        } else {
            string = "";
        }
        if (AppConstants.resultCode100 == connectionType) {
            webView.loadUrl("file:///android_asset/" + string + "error_network.html");
            return;
        }
        webView.loadUrl("file:///android_asset/" + string + "error_service.html");
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // The version is placed between single quotes without escaping, so the script call parses
        // only if the version contains no quote.
        webView.loadUrl("javascript:CompleteAppLoading('android', '" + this.activity.getAppVersion() + "');");
        this.activity.hideLoadingDelayed();
    }
}
