package com.veltetor.teacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Classifies the current connection: AppConstants.resultCode100 when offline, resultCode102 on
 * Wi-Fi (or Ethernet, which is not metered either), resultCode103 on any other connection.
 */
public class NetworkChecker {
    private static final NetworkChecker instance = new NetworkChecker();

    public static NetworkChecker getInstance() {
        return instance;
    }

    public int getConnectionType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return AppConstants.resultCode100;
        }
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return AppConstants.resultCode102;
        }
        return AppConstants.resultCode103;
    }
}
