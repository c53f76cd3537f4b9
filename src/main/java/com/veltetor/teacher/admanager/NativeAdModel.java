package com.veltetor.teacher.admanager;

import com.pridalio.admanager.annotation.AdImageFileUrl;
import com.pridalio.admanager.model.AbstractAdModel;

/**
 * The course list's top banner ad: the template's image and the landing link. Impressions and
 * clicks are reported through AbstractAdModel.
 */
public class NativeAdModel extends AbstractAdModel {

    @AdImageFileUrl(key = "Image")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return getLandingLink();
    }

    @Override
    public String getDefaultAssetName() {
        return "Image";
    }
}
