/*
 * Receives credentials typed into the HTTP auth dialog, saves them in private shared preferences,
 * then answers the pending auth request with them.
 */
package com.veltetor.teacher.activity;

import android.content.Context;

import com.veltetor.teacher.component.LoginInfoCallback;
import com.veltetor.teacher.util.AppConstants;

/**
 *
 * Inner listener for web authentication.
 */
class WebAuthCallback implements LoginInfoCallback {
    final WebViewPageClient client;

    WebAuthCallback(WebViewPageClient client) {
        this.client = client;
    }

    @Override
    public void receiveLoginInfo(final String userId, final String password) {
        // commit writes synchronously, so both values are stored before proceed runs and the next
        // auth request can prefill the dialog.
        client.activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit().
                putString(AppConstants.authIdKey, userId).commit();
        client.activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit().
                putString(AppConstants.authPasswordKey, password).commit();
        client.activity.authHandler.proceed(userId, password);
    }
}
