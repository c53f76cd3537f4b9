/*
 * Adds settings parsing to HttpResponse: toSettings hands the raw body to Settings2, and toString
 * prints code, message and the parsed body as indented JSON for SettingsLog output.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 세팅 API 요청 결과 스펙
 */
public class SettingsResponse extends HttpResponse {
    Settings2 toSettings() throws JSONException {
        return new Settings2(getBody());
    }

    @Override
    public String toString() {
        try {
            String content = getBody();
            JSONObject json = new JSONObject()
                    .putOpt("code", getCode())
                    .putOpt("message", getMessage())
                    .putOpt("body", content != null ? new JSONObject(getBody()) : null);
            return json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
