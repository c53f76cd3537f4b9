// Stand-in for the Facebook SDK's AppEventsLogger (facebook-core; sends app events to an outside ad/analytics server): only the members LoginActivity calls; nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;

public final class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    /** Like the real SDK, needs FacebookSdk.sdkInitialize first; the activation is only logged. */
    public static void activateApp(Application application) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        }
        Log.d(TAG, "app activated: " + application.getPackageName());
    }
}
