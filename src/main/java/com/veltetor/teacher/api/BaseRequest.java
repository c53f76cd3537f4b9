/*
 * Sends one API call with AsyncHttpClient and reports the result to a ResultCallback. Subclasses
 * set a path or URL template and a method in their constructors, then fill the public params
 * before calling send or sendWithTimeout. That call checks connectivity first. It then sends GETs
 * through ApiClient's shared client and POSTs through a client built for that call. Both paths add
 * os and timeoffset to params and pass path and params back with every success and failure.
 */
package com.veltetor.teacher.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.NetworkChecker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class BaseRequest {
    /**
     * Only sendPost sets these, and cancel() uses them, so a GET keeps no handle and cannot be
     * cancelled here.
     */
    private RequestHandle requestHandle;
    private AsyncHttpClient client;
    /**
     * Setter values pile up here until reset(); this same object is handed to every callback.
     */
    public RequestParams params = new RequestParams();
    /*package*/ String path = "";
    /**
     * Holds placeholders such as {cid} that subclass send helpers replace before calling setPath.
     */
    private String urlTemplate = "";
    private String httpMethod = "GET";
    private String baseUrl = "";
    private Context context;
    ResultCallback callback;
    private boolean debugMode;

    /**
     * The debugMode flag only chooses the base URL, devApiBaseUrl when set; both send paths run
     * asynchronously either way.
     */
    public BaseRequest(Context c, ResultCallback callback, boolean debugMode) {
        context = c;
        this.callback = callback;
        this.debugMode = debugMode;

        if (debugMode) {
            baseUrl = AppConstants.devApiBaseUrl;
        } else {
            baseUrl = AppConstants.apiBaseUrl;
        }
    }

    /**
     * The timeout only affects POST. GETs use ApiClient's shared client, whose timeout
     * ApiClient.init sets to 5000 ms. A method other than GET or POST sends nothing and calls no
     * callback.
     */
    public void sendWithTimeout(int timeoutInSeconds) {
        int connectionStatus = NetworkChecker.getInstance().getConnectionType(context);
        // If the status is resultCode100, the call fails at once with the network-status error and
        // nothing is sent. If it is resultCode103, a warning goes to onMessage and the request
        // still goes out.
        if(AppConstants.resultCode100 == connectionStatus) {
            callback.onFailure(
                    new Throwable(context.getString(R.string.ERROR_NETWORK_STATUS)),
                    context.getString(R.string.ERROR_NETWORK_STATUS),
                            path, params);
            return;
        } else if(AppConstants.resultCode103 == connectionStatus) {
            callback.onMessage(context.getString(R.string.WARN_NETWORK_NOT_WIFI));
        }

        if ("GET".equals(httpMethod)) {
            sendGet();
        } else if ("POST".equals(httpMethod)) {
            sendPost(timeoutInSeconds);
        }
    }

    /**
     * Defaults to 5 seconds, which for a POST becomes a 5000 ms timeout.
     */
    public void send() {
        sendWithTimeout(5);
    }

    /**
     * Cancels every request on the client kept from the last sendPost, and that call's handle.
     * After release() both are null and nothing is cancelled.
     */
    public void cancel() {
        if (client != null) {
            client.cancelAllRequests(true);
        }
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    public void release() {
        client = null;
        requestHandle = null;
    }

    private void sendPost(int timeoutInSeconds) {
        // Each POST gets its own client so it can carry its own timeout of 1000 ms per second. For
        // example, 60 becomes 60000 ms. Cookies are still shared through CookieStoreHolder.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * timeoutInSeconds);
        client.setCookieStore(CookieStoreHolder.getCookieStore());

        String appVersion = "unknown";
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        client.setUserAgent("APP_" + appVersion + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
        // These go into params itself, so the params the callback receives include them.
        params.put("os", AppConstants.platformAndroid);
        params.put("timeoffset", Integer.toString(ApplicationController.getUtcOffsetMinutes()));

        this.client = client;
        requestHandle = client.post(baseUrl + path, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onSuccess(response, path, params);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(throwable, responseString, path, params);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body reaches the callback as its string form, or as null when the
                // handler has no JSON object.
                callback.onFailure(throwable, errorResponse == null ? null : errorResponse.toString(), path, params);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                logProgress(bytesWritten + "/" + totalSize);
                callback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public boolean getUseSynchronousMode() {
                return false;
            }
        });
    }

    private void sendGet() {
        params.put("timeoffset", Integer.toString(ApplicationController.getUtcOffsetMinutes()));
        params.put("os", AppConstants.platformAndroid);

        // Goes through ApiClient's static client, so timeout, cookies and user agent come from
        // ApiClient.init rather than from this object.
        ApiClient.get(baseUrl + path, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onSuccess(response, path, params);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(throwable, responseString, path, params);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onFailure(throwable, errorResponse == null ? null : errorResponse.toString(), path, params);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                logProgress(bytesWritten + "/" + totalSize);
                callback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public boolean getUseSynchronousMode() {
                return false;
            }
        });
    }

    public String getUrlTemplate() {
        return urlTemplate;
    }

    public void setUrlTemplate(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    protected void setPath(String url) {
        this.path = url;
    }

    protected void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    protected void setMethod(String method) {
        this.httpMethod = method;
    }

    public String getPath(){
        return this.path;
    }

    /**
     * Swaps in a fresh params object so a reused request does not resend earlier values; path,
     * method and template are kept.
     */
    public void reset() {
        params = new RequestParams();
    }

    private void logProgress(String msg) {
    }
}
