/*
 * Collects the settings for a native ad request and produces NativeAdConfig instances. The three
 * required values are fixed at construction, while the options have defaults and can be replaced
 * through chained setters. build copies the current values into a new config on each call. The
 * second constructor starts from an existing config, which is how NativeAdConfig attaches a
 * listener to a copy of itself.
 */
package com.pridalio.admanager.request;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.pridalio.admanager.model.AbstractAdModel;

/**
 * NativeAdLoader option setting
 */
public class NativeAdConfig$Builder<T extends AbstractAdModel> {
    private final Class<T> adModelType;
    private final String adUnitId;
    private final String adTemplateId;
    private AdLoadListener<T> adLoadListener;
    private int refreshInterval;
    private NativeAdOptions nativeAdOptions;
    private PublisherAdRequest.Builder publisherAdRequestBuilder;

    /**
     * adModelType, adUnitId, adTemplateId를 지정한다.
     * 필요하지 않다면 options 설정은 생략 가능하다.
     *
     * 참고로 AdModel은 @AdField 어노테이션 등을 포함해야 하고,
     * AdModel() 생성자가 미리 정의되어 있어야 한다.
     */
    public NativeAdConfig$Builder(Class<T> adModelType, String adUnitId, String adTemplateId) {
        this.adModelType = adModelType;
        this.adUnitId = adUnitId;
        this.adTemplateId = adTemplateId;
        // Defaults for when no options are set: a refresh interval of 0, default native ad options,
        // and a fresh request builder.
        this.refreshInterval = 0;
        this.nativeAdOptions = new NativeAdOptions.Builder().build();
        this.publisherAdRequestBuilder = new PublisherAdRequest.Builder();
    }

    /**
     * Fields are assigned by reference, so the options object and the request builder are shared
     * with the source config.
     */
    public NativeAdConfig$Builder(NativeAdConfig<T> nativeAdConfig) {
        this.adModelType = nativeAdConfig.adModelType;
        this.adUnitId = nativeAdConfig.adUnitId;
        this.adTemplateId = nativeAdConfig.adTemplateId;
        this.refreshInterval = nativeAdConfig.refreshInterval;
        this.adLoadListener = nativeAdConfig.adLoadListener;
        this.nativeAdOptions = nativeAdConfig.nativeAdOptions;
        this.publisherAdRequestBuilder = nativeAdConfig.publisherAdRequestBuilder;
    }

    /**
     * refresh 주기 (기본값 0)
     */
    public NativeAdConfig$Builder<T> setRefreshInterval(int s) {
        // No range check is made; the value is stored as given.
        this.refreshInterval = s;
        return this;
    }

    /**
     * native ad options은 Google 문서 참조
     */
    public NativeAdConfig$Builder<T> setNativeAdOptions(NativeAdOptions adOptions) {
        this.nativeAdOptions = adOptions;
        return this;
    }

    /**
     * Package-private: outside this package a listener is attached only through
     * NativeAdConfig.loadAd.
     */
    NativeAdConfig$Builder<T> setAdLoadListener(AdLoadListener<T> adLoadListener) {
        this.adLoadListener = adLoadListener;
        return this;
    }

    /**
     * The builder itself is stored, and NativeAdLoader calls build on it at each load, so changes
     * made to it later affect later requests.
     */
    public NativeAdConfig$Builder<T> setPublisherAdRequestBuilder(PublisherAdRequest.Builder publisherAdRequestBuilder) {
        this.publisherAdRequestBuilder = publisherAdRequestBuilder;
        return this;
    }

    /**
     * 설정된 NativeAdConfig 반환
     */
    public NativeAdConfig<T> build() {
        // Each call yields a separate config, so later setter calls do not alter configs already
        // built.
        final NativeAdConfig<T> adLoaderOptions = new NativeAdConfig<>();
        adLoaderOptions.adUnitId = adUnitId;
        adLoaderOptions.adTemplateId = adTemplateId;
        adLoaderOptions.adModelType = adModelType;
        adLoaderOptions.adLoadListener = adLoadListener;
        adLoaderOptions.refreshInterval = refreshInterval;
        adLoaderOptions.nativeAdOptions = nativeAdOptions;
        adLoaderOptions.publisherAdRequestBuilder = publisherAdRequestBuilder;
        return adLoaderOptions;
    }
}
