/*
 * Builds a GET to /promotion/get with optional device and lang parameters. Each is passed through
 * unchanged and left out when its setter is not called.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class PromotionRequest extends BaseRequest {
    public PromotionRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/promotion/get");
        setHttpMethod("GET");
    }

    public void setDevice(String device) {
        params.put("device", device);
    }

    public void setLanguage(String language) {
        params.put("lang", language);
    }
}
