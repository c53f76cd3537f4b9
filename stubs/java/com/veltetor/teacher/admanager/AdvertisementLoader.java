// Stand-in for the app's native-ad loader, an ad service that is not rebuilt; it answers that no ad is available, so the banner stays hidden.
package com.veltetor.teacher.admanager;

import android.content.Context;

import java.util.NoSuchElementException;

import io.reactivex.Single;

public class AdvertisementLoader {

    /**
     * Fails at once with "no ad available"; the caller then hides its ad banner.
     */
    public static Single<NativeAdModel> loadNativeAd(Context context) {
        return Single.error(new NoSuchElementException("No native ad available"));
    }
}
