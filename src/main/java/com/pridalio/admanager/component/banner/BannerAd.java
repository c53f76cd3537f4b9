package com.pridalio.admanager.component.banner;

import android.graphics.drawable.Drawable;

import com.pridalio.admanager.annotation.AdField;
import com.pridalio.admanager.model.AbstractAdModel;

/**
 * Banner ad model shown by BannerDrawableAdView: the banner image and an optional description.
 */
public class BannerAd extends AbstractAdModel {

    /**
     * Read from the template image keyed "Image"; null when the template has none.
     */
    @AdField(key = "Image")
    private Drawable imageDrawable;

    /**
     * Read from the template field keyed "Description".
     */
    @AdField(key = "Description")
    private String description;

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Asset name used by reportClick() when no name is given: a click on the banner is a click on
     * its image.
     */
    @Override
    public String getDefaultAssetName() {
        return "Image";
    }
}
