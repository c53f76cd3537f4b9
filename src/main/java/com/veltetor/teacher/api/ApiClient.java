package com.veltetor.teacher.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * A single static client shared by every GET request.
 */
public class ApiClient {

    private static AsyncHttpClient client;

    static {
        client = new AsyncHttpClient();
    }

    /**
     * Must run after CookieStoreHolder.init, because the cookie store is read once here. The 5000
     * ms timeout applies to all GETs, whatever value sendWithTimeout receives.
     */
    public static void init(Context c) {
        client.setTimeout(5000);
        client.setCookieStore(CookieStoreHolder.getCookieStore());

        String appVersion = "unknown";
        try {
            appVersion = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { }

        client.setUserAgent("APP_"+appVersion + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    /**
     * Does nothing; the shared client is kept.
     */
    public static void release() {
    }
}
