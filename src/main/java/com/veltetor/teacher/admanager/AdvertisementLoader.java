package com.veltetor.teacher.admanager;

import android.content.Context;

import com.pridalio.admanager.request.AdLoadListener;
import com.pridalio.admanager.request.NativeAdConfig$Builder;

import io.reactivex.Single;

/**
 * Loads the course list's banner through the bundled admanager SDK.
 */
public class AdvertisementLoader {
    /** The ad network's unit and custom template of the banner (the network's sample banner). */
    static String adUnitId = "/6499/example/native";
    static String adTemplateId = "10104090";

    /**
     * Answers the loaded ad, or an error with the SDK's failure code; the caller then hides its
     * ad banner.
     */
    public static Single<NativeAdModel> loadNativeAd(Context context) {
        return Single.create(emitter -> new NativeAdConfig$Builder<>(NativeAdModel.class, adUnitId, adTemplateId)
                .build()
                .loadAd(context, new AdLoadListener<NativeAdModel>() {
                    @Override
                    public void onAdLoaded(NativeAdModel model) {
                        emitter.onSuccess(model);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        emitter.onError(new IllegalStateException("Native ad failed to load: " + errorCode));
                    }
                }));
    }
}
