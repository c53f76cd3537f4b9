/*
 * Adapts the SDK's AdListener callbacks to an AdLoadListener: each callback forwards a matching
 * AdStatusType, failures also forward the error code, and every event is logged under the ad unit
 * id set by NativeAdLoader.
 */
package com.pridalio.admanager.request;

import com.google.android.gms.ads.AdListener;
import com.pridalio.admanager.AdLogger;

/**
 * adListener method
 */
class DefaultAdStatusListener extends AdListener {
    /**
     * May be null; every forward checks it, and in that case events are only logged.
     */
    private AdLoadListener adLoadListener;
    private String adUnitId;

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // FAILED is sent before onAdFailedToLoad, so listeners see the status change first.
        onAdStatusChanged(AdStatusType.FAILED);

        if (adLoadListener != null) {
            adLoadListener.onAdFailedToLoad(errorCode);
        }

        AdLogger.d(adUnitId, "AdStatusListener : onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        onAdStatusChanged(AdStatusType.LEFT_APP);

        AdLogger.d(adUnitId, "AdStatusListener : onAdLeftApplication");
    }

    /**
     * Reports the SDK load event only; the parsed model reaches the listener separately through
     * NativeAdLoader.
     */
    @Override
    public void onAdLoaded() {
        onAdStatusChanged(AdStatusType.LOADED);

        AdLogger.d(adUnitId, "AdStatusListener : onAdLoaded");
    }

    @Override
    public void onAdClicked() {
        onAdStatusChanged(AdStatusType.CLICKED);

        AdLogger.d(adUnitId, "AdStatusListener : onAdClicked");
    }

    @Override
    public void onAdImpression() {
        onAdStatusChanged(AdStatusType.IMPRESSION);

        AdLogger.d(adUnitId, "AdStatusListener : onAdImpression");
    }

    private void onAdStatusChanged(AdStatusType adStatusType) {
        if (adLoadListener != null) {
            adLoadListener.onAdStatusChanged(adStatusType);
        }
    }
}
