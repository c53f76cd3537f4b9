/*
 * Takes the id and password entered in the HTTP auth dialog and stores both in shared preferences
 * under authIdKey and authPasswordKey. It then answers the pending authHandler so the popup's
 * WebView continues with them, and the stored pair prefills the dialog on the next request in
 * PopupWebViewClient.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.LoginInfoCallback;
import com.veltetor.teacher.util.AppConstants;

class AuthCredentialsCallback implements LoginInfoCallback {

  final PopupWebViewClient webViewClient;
  
  AuthCredentialsCallback(PopupWebViewClient webViewClient) {
    this.webViewClient = webViewClient;
  }
  
  @Override
  public void receiveLoginInfo(String id, String password) {
    webViewClient.popupActivity.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.authIdKey, id).commit();
    webViewClient.popupActivity.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.authPasswordKey, password).commit();
    // authHandler is assigned in onReceivedHttpAuthRequest before the dialog opens.
    webViewClient.popupActivity.authHandler.proceed(id, password);
  }
}
