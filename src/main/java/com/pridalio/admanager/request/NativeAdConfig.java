/*
 * Holds the settings of a native ad request and starts loads with them. loadAd copies this config
 * with the given listener and hands the copy to a new NativeAdLoader, which stores that copy on
 * the loaded model. refreshAd on such a copy then reloads with the same listener.
 */
package com.pridalio.admanager.request;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.pridalio.admanager.AdLogger;
import com.pridalio.admanager.model.AbstractAdModel;

/**
 * NativeAdLoader option setting
 */
public class NativeAdConfig<T extends AbstractAdModel> {

    /**
     * Package-private so the builder can fill them; outside code reads them only through the
     * getters.
     */
    String adUnitId;
    String adTemplateId;
    Class<T> adModelType;
    AdLoadListener<T> adLoadListener;
    int refreshInterval;
    NativeAdOptions nativeAdOptions;
    PublisherAdRequest.Builder publisherAdRequestBuilder;

    NativeAdConfig() {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdTemplateId() {
        return adTemplateId;
    }

    public Class<T> getAdModelType() {
        return adModelType;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public NativeAdOptions getNativeAdOptions() {
        return nativeAdOptions;
    }

    public PublisherAdRequest.Builder getPublisherAdRequestBuilder() {
        return publisherAdRequestBuilder;
    }

    /**
     * 광고를 재요청한다.
     * 동일 adLoadListener에 새로 광고 받은 model이 등록됨.
     */
    public void refreshAd(Context context) {
        // A config built without a listener stops here; the copy created by loadAd carries one.
        if (adUnitId == null || adTemplateId == null || adLoadListener == null) {
            AdLogger.w("NativeAdConfig: Refresh ad is not available. Check adUnitId, adTemplateId, adLoadListener.");
            return;
        }

        // A new loader per call keeps each request's start time and listener separate.
        NativeAdLoader<T> loader = new NativeAdLoader<>(this);
        loader.loadAd(context, adLoadListener);
    }

    public void loadAd(Context context, AdLoadListener<T> adLoadListener) {
        // This config is left untouched; only the copy gets the listener.
        final NativeAdConfig<T> adLoaderOptions = buildWithListener(adLoadListener);
        final NativeAdLoader<T> adLoader = new NativeAdLoader<>(adLoaderOptions);
        adLoader.loadAd(context, adLoadListener);
    }

    private NativeAdConfig<T> buildWithListener(AdLoadListener<T> adLoadListener) {
        return toBuilder(this)
                .setAdLoadListener(adLoadListener)
                .build();
    }

    private NativeAdConfig$Builder<T> toBuilder(NativeAdConfig<T> nativeAdConfig) {
        return new NativeAdConfig$Builder<>(nativeAdConfig);
    }
}
