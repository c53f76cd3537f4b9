/*
 * Describes the settings fetch as a GET with no headers and no body and with 5000 ms connect and
 * read timeouts. toString prints just the URL as indented JSON for SettingsLog.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpRequest;

import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsRequest implements HttpRequest {

    private final URL url;

    SettingsRequest(URL url) {
        this.url = url;
    }

    @Override
    public URL getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int getConnectTimeout() {
        return 5000;
    }

    @Override
    public int getReadTimeout() {
        return 5000;
    }

    @Override
    public String toString() {
        try {
            // putOpt leaves out the url key when url is null, giving "{}".
            JSONObject json = new JSONObject()
                    .putOpt("url", url);
            return json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
