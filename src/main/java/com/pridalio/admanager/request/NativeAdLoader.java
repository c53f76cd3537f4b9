/*
 * Runs one custom template ad request and turns the response into a model. loadAd checks the
 * context, registers the listener with both this loader and the DefaultAdStatusListener, then
 * builds the SDK AdLoader and starts the request. When the template ad arrives, postAdLoadedEvent
 * rechecks the context, builds the model through AnnotationHandler, stamps the response time and
 * config, and passes the model to the listener. SDK load failures reach the listener through
 * DefaultAdStatusListener; setup exceptions and parsing failures are reported here with the two
 * local codes.
 */
package com.pridalio.admanager.request;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.pridalio.admanager.AdLogger;
import com.pridalio.admanager.model.AbstractAdModel;

/**
 * NativeTemplateAd 요청
 */
class NativeAdLoader<T extends AbstractAdModel> {
    private static final int ERROR_CODE_PARSING_FAILED = 4;
    private static final int ERROR_UNKNOWN = 5;

    private final DefaultAdStatusListener defaultAdListener;
    private final NativeAdConfig<T> nativeAdConfig;
    private AdLoadListener<T> adLoadListener;
    /**
     * Stays -1 until loadAd starts a request; the response time is measured from it.
     */
    private long requestStartTime = -1;

    NativeAdLoader(NativeAdConfig<T> nativeAdConfig) {
        this.nativeAdConfig = nativeAdConfig;
        this.defaultAdListener = new DefaultAdStatusListener();
    }

    /**
     * 설정된 adUnitId와 template으로 광고를 요청한다.
     */
    void loadAd(Context context, AdLoadListener<T> adLoadListener) {
        // A null or destroyed context returns without any callback to the listener.
        if (isContextNull(context)) {
            return;
        }

        setAdLoadListener(adLoadListener);

        final String adUnitId = nativeAdConfig.getAdUnitId();
        final String adTemplateId = nativeAdConfig.getAdTemplateId();
        final NativeAdOptions adOptions = nativeAdConfig.getNativeAdOptions();
        // Built from the config's builder at each load, so it reflects that builder's state at
        // this moment.
        final PublisherAdRequest publisherAdRequest = nativeAdConfig.getPublisherAdRequestBuilder().build();

        try {
            requestStartTime = System.currentTimeMillis();

            final AdLoader.Builder adLoader = new AdLoader.Builder(context, adUnitId);
            // The first lambda handles the loaded template ad; the second, the custom click
            // listener, does nothing.
            adLoader.forCustomTemplateAd(adTemplateId, nativeAd -> postAdLoadedEvent(context, nativeAd), (adUnit, code) -> {
            })
                    .withAdListener(defaultAdListener)
                    .withNativeAdOptions(adOptions)
                    .build()
                    .loadAd(publisherAdRequest);

        } catch (Throwable e) {
            // Any throwable during setup is logged and reported as ERROR_UNKNOWN instead of
            // propagating to the caller.
            AdLogger.w("AdLoader :: Exception : " + e.getMessage());
            if (adLoadListener != null) {
                adLoadListener.onAdFailedToLoad(ERROR_UNKNOWN);
            }
        }
    }

    private void postAdLoadedEvent(final Context context, NativeCustomTemplateAd nativeAd) {
        // The context is checked again because the response arrives later and the Activity may
        // have been destroyed meanwhile; in that case, or with no listener or model class, nothing
        // is reported.
        if (adLoadListener != null && !isContextNull(context)) {
            final Class<T> adModelClass = nativeAdConfig.getAdModelType();
            if (adModelClass == null) {
                return;
            }

            final T adModel = AnnotationHandler.getInstance(nativeAd, adModelClass);
            if (adModel == null) {
                adLoadListener.onAdFailedToLoad(ERROR_CODE_PARSING_FAILED);
                return;
            }

            // Example: a request started at 1000 ms and answered at 1250 ms gives a response time
            // of 250.
            final long responseTime = System.currentTimeMillis() - requestStartTime;
            adModel.setResponseTime(responseTime);
            adModel.setNativeAdConfig(nativeAdConfig);
            adLoadListener.onAdLoaded(adModel);

            AdLogger.d(adModel.getAdUnitId(), String.format("Ad response Time: %d ms", responseTime));
        }
    }

    /**
     * 광고 요청 성공, 실패 시 작업이 필요한 경우 설정
     */
    private void setAdLoadListener(AdLoadListener<T> adLoadListener) {
        this.adLoadListener = adLoadListener;
        this.defaultAdListener.setAdLoadListener(adLoadListener);
        this.defaultAdListener.setAdUnitId(nativeAdConfig.getAdUnitId());
    }

    /**
     * Also returns true for a destroyed Activity, itself or as a base, or for a wrapper without a
     * base context.
     * Contexts that are not wrappers are treated as usable.
     */
    private boolean isContextNull(Context context) {
        if (context == null) {
            return true;
        }

        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }

        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return ((Activity) baseContext).isDestroyed();
            }

            return baseContext == null;
        }

        return false;
    }
}
