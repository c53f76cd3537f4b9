package com.pridalio.android.http;

import java.net.URL;
import java.util.Map;

/**
 * What the blocking HTTP client needs to send one request. Headers and body may be null; a body is
 * written only for POST.
 */
public interface HttpRequest {
    URL getUrl();

    String getMethod();

    Map<String, String> getHeaders();

    String getBody();

    /**
     * Milliseconds.
     */
    int getConnectTimeout();

    /**
     * Milliseconds.
     */
    int getReadTimeout();
}
