package com.veltetor.teacher.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * A single static client shared by every GET request.
 */
public class ApiClient {

    private static AsyncHttpClient client;

    static {
        // The library keeps a request's connection in the context it runs with, and the GETs of a
        // screen run at once on this client: each gets its own context over the shared one (which
        // holds the cookie store), or one request may send on another's released connection
        // ("Connection has been shut down").
        client = new AsyncHttpClient() {
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                    HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
                return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request,
                        contentType, handler, context);
            }
        };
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
