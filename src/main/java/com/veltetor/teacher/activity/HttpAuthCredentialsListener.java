/*
 * Receives the id and password entered in the HTTP auth dialog and stores both in the app's shared
 * preferences, where the web view client reads them to prefill the next dialog. It then answers
 * the pending auth request with them.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.LoginInfoCallback;
import com.veltetor.teacher.util.AppConstants;

class HttpAuthCredentialsListener implements LoginInfoCallback {
    final RegisterWebViewClient owner;

    HttpAuthCredentialsListener(RegisterWebViewClient registerWebViewClient) {
        this.owner = registerWebViewClient;
    }

    @Override
    public void receiveLoginInfo(String str, String str2) {
        // commit writes synchronously, so both values are saved before proceed is called.
        this.owner.activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.authIdKey, str).commit();
        this.owner.activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.authPasswordKey, str2).commit();
        this.owner.activity.authHandler.proceed(str, str2);
    }
}
