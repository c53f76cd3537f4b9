/*
 * Glide listener for the top banner ad image. Once the image is ready, it records an impression,
 * shows the banner and sets a click handler that reports the click and opens the ad's link. If
 * loading fails, it hides the banner instead. Both callbacks return false, so Glide still places
 * the image or the error on its target as usual.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.veltetor.teacher.admanager.NativeAdModel;
import com.veltetor.teacher.util.AppConfig;

class AdImageLoadListener implements RequestListener<String, GlideDrawable> {
    final SelectCourseActivity activity;
    final NativeAdModel ad;

    AdImageLoadListener(SelectCourseActivity selectCourseActivity, NativeAdModel nativeAdModel) {
        this.activity = selectCourseActivity;
        this.ad = nativeAdModel;
    }


    @Override
    public boolean onResourceReady(GlideDrawable resource, String str, Target<GlideDrawable> target, boolean z, boolean z2) {
        this.ad.recordImpression();
        this.activity.topBannerImage.setVisibility(View.VISIBLE);
        NativeAdModel adModel = this.ad;
        // The lambda captures the ad model of this listener, so each load binds the banner's click
        // to the ad that was loaded with it.
        this.activity.topBannerImage.setOnClickListener(view -> reportAdClick(adModel, view));
        return false;
    }

    private void reportAdClick(NativeAdModel adModel, View view) {
        adModel.reportClick();
        AppConfig.openLink(this.activity.getActivityContext(), adModel.getLinkUrl());
    }

    @Override
    public boolean onException(Exception exc, String str, Target<GlideDrawable> target, boolean z) {
        this.activity.topBannerImage.setVisibility(View.GONE);
        return false;
    }
}
