/*
 * Wraps one filter's JSON object so subclasses can read their own keys from it, while isEnabled
 * reads its boolean "enable" key through Settings2.readEnabled and throws JSONException if that
 * key is absent.
 */
package com.pridalio.android.logger.api;

import org.json.JSONException;
import org.json.JSONObject;

class FilterBase {
    private final JSONObject json;

    FilterBase(JSONObject json) {
        this.json = json;
    }

    JSONObject getJson() {
        return json;
    }

    public boolean isEnabled() throws JSONException {
        return Settings2.readEnabled(json);
    }
}
