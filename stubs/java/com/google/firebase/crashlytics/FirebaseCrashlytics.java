// Stand-in for Firebase Crashlytics (firebase-crashlytics, not served here): only the members SplashActivity calls; nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** The id is only logged: no crash reporting service is rebuilt. */
    public void setUserId(String identifier) {
        Log.d(TAG, "user id: " + identifier);
    }
}
