/*
 * WebViewClient for the board screen. It reroutes special navigations to the activity, fills the
 * HTTP auth dialog with stored credentials, and replaces failed pages with bundled error pages. It
 * also calls a page function to tell each loaded page it runs inside the app. A home URL finishes
 * the activity with flagBit8, whether it is seen as a navigation request or as a page start. The
 * loading indicator is shown on page start and hidden on page finish.
 */
package com.veltetor.teacher.activity;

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

class BoardViewWebClient extends WebViewClient {
    BoardViewWebClient(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checked first, so a home URL closes the screen before any other rule is tried.
        if (UrlMatcher.isHomeUrl(url)) {
            activity.finishWithResultCode(AppConstants.flagBit8);
            return true;
        }
        else if(url != null && url.startsWith("mailto:")){
            // Only the recipient part of the mailto URI is handed on to the activity's mail
            // sender.
            String email = MailTo.parse(url).getTo();
            activity.sendMail(email);
            return true;
        } else if(url != null && url.contains(AppConstants.attachmentHost)) {
            // Swaps the download path segment for the attachment one before the storage-permission
            // check. For example, .../download-attachment/7 becomes .../attachment/7.
            String filename = url.replace("download-attachment", "attachment");
            activity.checkStoragePermissionForDownload(filename);
            return true;
        }

        // All other URLs get the default handling, which lets this WebView load them.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Stored credentials prefill the dialog, with an empty string when none were saved.
        String id = activity.getSharedPreferences(AppConstants.prefsName, 0).getString(AppConstants.authIdKey, "");
        String password = activity.getSharedPreferences(AppConstants.prefsName, 0).getString(AppConstants.authPasswordKey, "");
        // The handler is kept on the activity so HttpAuthCredentialsCallback can answer it once
        // the user submits.
        activity.httpAuthHandler = handler;
        HttpAuthDialog dlg = new HttpAuthDialog(activity.activityContext);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setId(id);
        dlg.setPassword(password);
        dlg.setListener(new HttpAuthCredentialsCallback(this));

        if(!activity.isFinishing()) dlg.show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // The request is cancelled after the default handling, so a page with a certificate error
        // does not load.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Returning early skips the loading indicator for a screen that is already closing.
        if(UrlMatcher.isHomeUrl(url)) {
            activity.finishWithResultCode(AppConstants.flagBit8);
            return;
        }
        activity.showLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The connection type picks the bundled page: resultCode100 selects the network error
        // page, and any other value selects the service error page.
        int resultCode = NetworkChecker.getInstance().getConnectionType(activity.activityContext);

        String languageCode = ApplicationController.getCurrentLanguage();
        String prefix = "";
        // Only Korean and Japanese have localized assets. For example, code ko loads
        // ko-error_network.html, while any other language loads error_network.html.
        if(Locale.KOREAN.toString().equals(languageCode) || Locale.JAPANESE.toString().equals(languageCode)) {
            prefix = languageCode + "-";
        }
        if(AppConstants.resultCode100 == resultCode) { //네트워크 오류 페이지 출력
            view.loadUrl("file:///android_asset/"+ prefix +"error_network.html");
        } else { //서비스 점검 오류 페이지 출력
            view.loadUrl("file:///android_asset/"+ prefix +"error_service.html");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Calls the page's CompleteAppLoading function with the platform, the app version and the
        // board app type, each quoted as a JavaScript string.
        view.loadUrl("javascript:CompleteAppLoading('android', '" + activity.getAppVersionName() + "', '" + AppConstants.boardAppType + "');");

        try {
            // A failed cookie sync is ignored, so the rest of the finish handling still runs.
            CookieSyncManager.getInstance().sync();
        } catch(Exception e) {}

        activity.hideLoading();
        // Reset on each finished page, so the next back press starts as not handled by the web
        // page.
        activity.backPressHandledByWeb = false;
    }

    final BoardViewActivity activity;
}
