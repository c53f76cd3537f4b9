/*
 * Gathers log maps from any number of addData calls into one list, then build checks that the URL
 * is set and the list is non-empty before creating a LogRequest.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.util.Validate;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogRequestBuilder {
    private URL url;
    private List<Map<String, Object>> data = new ArrayList<>();

    LogRequestBuilder(URL url) {
        this.url = url;
    }

    public LogRequestBuilder addData(List<? extends Map<String, Object>> data) {
        // Passing a null list throws NullPointerException from addAll.
        this.data.addAll(data);
        return this;
    }

    public LogRequest build() {
        Validate.checkNotNull(url, "URL cannot be null.");
        Validate.checkNotNull(data, "Data cannot be null.");
        // An empty list fails here, so a built request carries at least one entry.
        if (data.isEmpty()) {
            throw new IllegalArgumentException("Data is empty.");
        }
        return new LogRequest(url, data);
    }
}
