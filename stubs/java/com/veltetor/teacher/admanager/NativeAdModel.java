// Stand-in for the app's native-ad model, from an ad service that is not rebuilt: only the members the course list calls.
package com.veltetor.teacher.admanager;

/**
 * A loaded native ad: its image and link, and the two reports made back to the ad service.
 */
public interface NativeAdModel {
    String getImageUrl();

    String getLinkUrl();

    void recordImpression();

    void reportClick();
}
