package com.pridalio.android.logger.api;

import org.json.JSONObject;

/**
 * result.filter.logTypeFilter; it carries only the "enable" flag that FilterBase reads.
 */
public class LogTypeFilter extends FilterBase {

    LogTypeFilter(JSONObject json) {
        super(json);
    }
}
