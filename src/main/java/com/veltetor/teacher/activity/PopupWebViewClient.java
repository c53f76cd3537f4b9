/*
 * WebView client for PopupActivity that decides how popup navigation, HTTP auth, SSL errors and
 * page loads are handled. Home URLs close the popup both when a link is followed and when a page
 * starts loading, and mailto links go to sendMail. An auth request stores its handler on the
 * activity and opens a dialog prefilled from shared preferences, and AuthCredentialsCallback later
 * completes that handler. Page start shows progressDialog, while page finish or error dismisses
 * it. On an error, a local asset page is loaded, chosen by connection type and language.
 */
package com.veltetor.teacher.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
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

class PopupWebViewClient extends WebViewClient {

  final PopupActivity popupActivity;
  
  PopupWebViewClient(PopupActivity popupActivity) {
    this.popupActivity = popupActivity;
  }
  
  /**
   * webview 에서 특정 링크가 오픈되기 전에..
   * - 홈으로설정 된 특정 링크였을 경우 팝업 종료
   * - mailto: 링크는 메일 보내기로 처리
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning true keeps the WebView from loading the home URL, because the popup is closed
    // instead.
    if (UrlMatcher.isHomeUrl(url)) {
      popupActivity.finish();
      return true;
    } else if (url != null && url.startsWith("mailto:")) {
      // MailTo.parse splits the link, and getTo gives the recipient part that sendMail receives.
      popupActivity.sendMail(MailTo.parse(url).getTo());
      return true;
    } else {
      return super.shouldOverrideUrlLoading(view, url);
    }
  }

  /**
   * onReceivedHttpAuthRequest - 저장된 인증 정보로 HTTP 인증 다이얼로그 표시
   */
  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    SharedPreferences localStorage = popupActivity.getSharedPreferences(AppConstants.prefsName, 0);
    String userId = localStorage.getString(AppConstants.authIdKey, "");
    String userPw = localStorage.getString(AppConstants.authPasswordKey, "");
    HttpAuthDialog httpAuthDialog;

    // The handler is kept on the activity so AuthCredentialsCallback can call proceed once the
    // user submits.
    popupActivity.authHandler = handler;
    httpAuthDialog = new HttpAuthDialog(popupActivity.context);
    httpAuthDialog.setCanceledOnTouchOutside(false);
    httpAuthDialog.setId(userId);
    httpAuthDialog.setPassword(userPw);
    httpAuthDialog.setListener(new AuthCredentialsCallback(this));
    // The dialog is still built while the activity is finishing, but it is not shown.
    if (! popupActivity.isFinishing()) {
      httpAuthDialog.show();
    }
  }

  /**
   * onReceivedSslError - 인증서 오류가 있으면 연결을 중단
   */
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    super.onReceivedSslError(view, handler, error);
    // cancel stops loading the page that has the certificate error.
    handler.cancel();
  }

  /**
   * onPageStarted - 페이지가 로딩을 시작할 때
   * - 로딩 프롤그래스 활성화
   */
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Home URLs are checked here as well, because loads started with loadUrl do not pass through
    // shouldOverrideUrlLoading.
    if (UrlMatcher.isHomeUrl(url)) {
      popupActivity.finish();
    } else if (! popupActivity.isFinishing()) {
      popupActivity.progressDialog.show();
    }
  }

  /**
   * onReceivedError - 에러가 발생한 경우
   * -------------------------------------------
   * AppConstants.resultCode100 (네트워크 장애) 일 때
   *  - 로컬의 error_network.html 표시
   * 그 외 (서비스 장애) 일 때
   *  - 로컬의 error_service.html 표시
   * -------------------------------------------
   */
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    try {
      // Any exception from dismissing is swallowed so the error page below still loads.
      if (popupActivity.progressDialog != null && popupActivity.progressDialog.isShowing()) {
        popupActivity.progressDialog.dismiss();
      }
    } catch (Exception e) {}

    String currentLanguage;
    String errorFile;
    int resultCode = NetworkChecker.getInstance().getConnectionType(popupActivity.context);
    
    currentLanguage = ApplicationController.getCurrentLanguage();
    // Korean and Japanese get a language prefix. For example, "ko" becomes "ko-", which selects
    // ko-error_network.html, while every other language uses the file with no prefix.
    if (Locale.KOREAN.toString().equals(currentLanguage) || Locale.JAPANESE.toString().equals(currentLanguage)) {
      currentLanguage = currentLanguage + "-";
    } else {
      currentLanguage = "";
    }
    // resultCode100 from getConnectionType selects the network error page; any other value selects
    // the service error page.
    if (AppConstants.resultCode100 == resultCode) {
      errorFile = currentLanguage + "error_network.html";
      view.loadUrl("file:///android_asset/" + errorFile);
    } else {
      errorFile = currentLanguage + "error_service.html";
      view.loadUrl("file:///android_asset/" + errorFile);
    }
  }

  /**
   * onPageFinished - 페이지 로딩이 완료된 경우
   * - 앱버전을 javasript 를 이용하여 전송
   * - 로딩 프롤그래스 숨김
   */
  @Override
  public void onPageFinished(WebView view, String url) {
    // Calls the page's CompleteAppLoading function with the platform name and app version on every
    // finished load, including the local error pages.
    view.loadUrl("javascript:CompleteAppLoading('android', '" + popupActivity.getAppVersion() + "');");
    try {
      if (popupActivity.progressDialog != null && popupActivity.progressDialog.isShowing()) {
        popupActivity.progressDialog.dismiss();
      }
    } catch (Exception e) {}
  }
}
