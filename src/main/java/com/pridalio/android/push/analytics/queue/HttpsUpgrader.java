/*
 * Rewrites an http URL to https when the platform's network security policy forbids cleartext
 * traffic for it, and otherwise returns the string unchanged.
 */
package com.pridalio.android.push.analytics.queue;

import android.net.Uri;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import com.pridalio.android.push.PushLogger;

public class HttpsUpgrader {

    private static final String TAG = HttpsUpgrader.class.getSimpleName();

    private HttpsUpgrader() { }

    /**
     * Upgrade HTTP URL to HTTPS URL if needed
     * @param urlHttp the URL to check
     * @return the given URL if cleartext traffic is permitted for it, otherwise the HTTPS URL.
     */
    public static String upgradeToHttps(String urlHttp) {

        Uri uri = Uri.parse(urlHttp);

        // URLs with any other scheme, including https or none, are returned as given.
        if (!isHttp(uri)) {
            return urlHttp;
        }

        // From API 24 the policy is checked per host, and on API 23 only the app-wide setting can
        // be read. Below 23 neither branch runs, so the http URL is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!isCleartextPermitted(uri)) {
                return toHttps(uri);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isCleartextPermittedGlobally()) {
                return toHttps(uri);
            }
        }

        return urlHttp;
    }

    private static String toHttps(Uri uri) {

        // Only the scheme changes; buildUpon carries over host, path, query and fragment.
        String urlHttps = uri.buildUpon()
                .scheme("https")
                .build()
                .toString();

        PushLogger.debug(TAG, String.format("Change HTTP(%s) to HTTPS(%s)", uri.toString(), urlHttps));

        return urlHttps;
    }

    private static boolean isHttp(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme());
    }

    private static boolean isCleartextPermitted(Uri uri) {

        return NetworkSecurityPolicy.getInstance()
                .isCleartextTrafficPermitted(uri.getHost());
    }

    private static boolean isCleartextPermittedGlobally() {

        return NetworkSecurityPolicy.getInstance()
                .isCleartextTrafficPermitted();
    }
}
