package com.pridalio.admanager.model;

import com.google.android.gms.ads.formats.b_2;
import com.google.android.gms.ads.v;

/**
 * Video assets pulled from a template ad; all fields stay unset when the ad has no playable video.
 */
public class AdMedia {

    private v videoController;
    private b_2 videoView;
    private String thumbnailUrl;
    private int videoDurationSec;

    public v getVideoController() {
        return videoController;
    }

    public void setVideoController(v videoController) {
        this.videoController = videoController;
    }

    public b_2 getVideoView() {
        return videoView;
    }

    public void setVideoView(b_2 videoView) {
        this.videoView = videoView;
    }

    public int getVideoDurationSec() {
        return videoDurationSec;
    }

    public void setVideoDurationSec(int videoDurationSec) {
        this.videoDurationSec = videoDurationSec;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters.
     */
    public AdMedia setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    /**
     * Requires a controller whose f() is true and a video view; VideoAdView attaches the view only
     * when this holds.
     */
    public boolean hasContent() {
        return videoController != null && videoController.f() && videoView != null;
    }
}
