/*
 * Holds a native ad's video controller, media view, thumbnail URL and duration in seconds, as
 * assembled by NativeAdParser.getVideoContent. hasContent tells views whether the media view can
 * be shown.
 */
package com.pridalio.admanager.model;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;

public class AdMedia {

    private VideoController videoController;
    private MediaView videoView;
    private String thumbnailUrl;
    /**
     * The parser sets -1 when the duration asset is missing or not an integer; the value is 0 if
     * it is never set.
     */
    private int videoDurationSec;

    public VideoController getVideoController() {
        return videoController;
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public MediaView getVideoView() {
        return videoView;
    }

    public void setVideoView(MediaView videoView) {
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
     * Returns this so calls can be chained.
     */
    public AdMedia setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    /**
     * Requires a controller with video content and a video view; VideoAdView attaches the view only
     * when this holds.
     */
    public boolean hasContent() {
        return videoController != null && videoController.hasVideoContent() && videoView != null;
    }
}
