/*
 * Base model for custom-template native ads. It keeps the underlying NativeCustomTemplateAd, the
 * request config, the response time and the landing fields tagged with template keys. The
 * config-based getters return "" or 0 until setNativeAdConfig supplies a config. recordImpression,
 * reportClick and destroyAd forward to the template ad, and they do nothing until
 * setNativeTemplateAd has been called.
 */
package com.pridalio.admanager.model;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.pridalio.admanager.AdLogger;
import com.pridalio.admanager.annotation.AdField;
import com.pridalio.admanager.request.NativeAdConfig;

public abstract class AbstractAdModel {

    private boolean isDestroyed = false;
    private boolean isImpressionRecorded = false;

    private NativeCustomTemplateAd nativeTemplateAd;
    private NativeAdConfig nativeAdConfig;

    private long responseTime = 0L;

    @AdField(key = "LandingType")
    private int landingType;

    @AdField(key = "LandingLink")
    private String landingLink;

    public void setNativeTemplateAd(NativeCustomTemplateAd nativeTemplateAd) {
        this.nativeTemplateAd = nativeTemplateAd;
    }

    public void setNativeAdConfig(NativeAdConfig config) {
        this.nativeAdConfig = config;
    }

    public void setResponseTime(long time) {
        this.responseTime = time;
    }

    public NativeAdConfig getNativeAdConfig() {
        return nativeAdConfig;
    }

    public String getAdUnitId() {
        return nativeAdConfig == null ? "" : nativeAdConfig.getAdUnitId();
    }

    public String getAdTemplateId() {
        return nativeAdConfig == null ? "" : nativeAdConfig.getAdTemplateId();
    }

    public int getRefreshInterval() {
        return nativeAdConfig == null ? 0 : nativeAdConfig.getRefreshInterval();
    }

    public int getLandingType() {
        return landingType;
    }

    public String getLandingLink() {
        // Null or empty returns "", so callers never get null.
        if (landingLink == null || landingLink.isEmpty()) {
            return "";
        }
        try {
            // Newlines are removed before trimming, so " ab\ncd " becomes " abcd " and then
            // "abcd".
            return landingLink.replace("\n", "").trim();
        } catch (Exception ex) {
            return landingLink;
        }
    }

    public long getResponseTime() {
        return responseTime;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isImpressionRecorded() {
        return isImpressionRecorded;
    }

    public final void recordImpression() {
        // The flag is set only after forwarding, so an impression is recorded at most once per
        // model. A call made before the template ad is set leaves the flag false, so a later call
        // can still record.
        if (nativeTemplateAd != null && !isImpressionRecorded) {
            nativeTemplateAd.recordImpression();
            isImpressionRecorded = true;
        }
    }

    public abstract String getDefaultAssetName();

    public final void reportClick() {
        // Each subclass supplies the asset name, for example "Video" for VideoAd.
        reportClick(getDefaultAssetName());
    }

    public final void reportClick(@Nullable String assetName) {
        if (nativeTemplateAd == null) {
            return;
        }

        nativeTemplateAd.performClick(assetName);
        // The click is still reported when the name is not among the available asset names; only
        // a warning is logged.
        if (!nativeTemplateAd.getAvailableAssetNames().contains(assetName)) {
            AdLogger.w("The Asset name is not included in template.");
        }
    }

    public final void destroyAd() {
        if (nativeTemplateAd != null) {
            nativeTemplateAd.destroy();
            // isDestroyed stays false if no template ad was ever set.
            isDestroyed = true;
        }
    }
}
