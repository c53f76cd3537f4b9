/*
 * Exposes the duplicate-log filter's "expiredTime" value as a long, next to the inherited enable
 * flag.
 */
package com.pridalio.android.logger.api;

import org.json.JSONException;
import org.json.JSONObject;

public class LogDuplicateFilter extends FilterBase {

    LogDuplicateFilter(JSONObject json) {
        super(json);
    }

    public long getExpiredTime() throws JSONException {
        return getJson().getLong("expiredTime");
    }
}
