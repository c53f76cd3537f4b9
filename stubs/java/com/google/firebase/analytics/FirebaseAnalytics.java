// Stand-in for Firebase Analytics (firebase-analytics, not served here): only the members SplashActivity calls; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** The id is only logged: no analytics service is rebuilt. */
    public void setUserId(String id) {
        Log.d(TAG, "user id: " + id);
    }
}
