/*
 * Adds log-API parsing to HttpResponse: toResult builds a LoggingResult from the raw body, and
 * toString prints the code, message and body as indented JSON for debug output.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 로그 API 요청 결과 스펙
 */
public class LoggingResponse extends HttpResponse {

    LoggingResult toResult() throws JSONException {
        return new LoggingResult(getBody());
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
