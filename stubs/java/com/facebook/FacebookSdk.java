// Stand-in for the Facebook SDK (facebook-core; its app events go to an outside ad/analytics server): only the members LoginActivity calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    /** Keeps the application context; AppEventsLogger needs this call first, as in the real SDK. */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
