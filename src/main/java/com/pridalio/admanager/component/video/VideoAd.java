/*
 * Holds a video ad's media and description text, with the text field tagged by the "Description"
 * template key. reportClick() in AbstractAdModel uses "Video" from getDefaultAssetName as the
 * clicked asset name.
 */
package com.pridalio.admanager.component.video;

import com.pridalio.admanager.annotation.AdField;
import com.pridalio.admanager.annotation.AdMediaField;
import com.pridalio.admanager.model.AbstractAdModel;
import com.pridalio.admanager.model.AdMedia;

public class VideoAd extends AbstractAdModel {

    @AdMediaField
    private AdMedia adMedia;

    @AdField(key = "Description")
    private String text;

    public AdMedia getAdMedia() {
        return adMedia;
    }

    public void setAdMedia(AdMedia adMedia) {
        this.adMedia = adMedia;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getDefaultAssetName() {
        return "Video";
    }
}
