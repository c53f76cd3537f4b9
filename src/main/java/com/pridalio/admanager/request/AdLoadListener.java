/*
 * Receives a request's outcome: the parsed model or an error code, plus optional status events.
 */
package com.pridalio.admanager.request;

import com.pridalio.admanager.model.AbstractAdModel;

public interface AdLoadListener<T extends AbstractAdModel> {

    void onAdLoaded(T model);

    void onAdFailedToLoad(int errorCode);

    default void onAdStatusChanged(AdStatusType adStatusType) {
        // do nothing
    }
}
