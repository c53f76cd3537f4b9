/*
 * Receives the ID and password from the HTTP auth dialog and saves both to shared preferences,
 * where they prefill the next dialog. It then answers the pending auth request with them.
 * BoardViewWebClient must set httpAuthHandler before showing the dialog.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.LoginInfoCallback;
import com.veltetor.teacher.util.AppConstants;

class HttpAuthCredentialsCallback implements LoginInfoCallback {

    HttpAuthCredentialsCallback(BoardViewWebClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void receiveLoginInfo(String id, String password) {
        webClient.activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.authIdKey, id).commit();
        webClient.activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.authPasswordKey, password).commit();
        // proceed retries the blocked request with the entered credentials.
        webClient.activity.httpAuthHandler.proceed(id, password);
    }

    final BoardViewWebClient webClient;
}
