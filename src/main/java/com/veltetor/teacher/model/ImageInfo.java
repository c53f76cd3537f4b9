package com.veltetor.teacher.model;

import android.graphics.Bitmap;

/**
 * A feedback-card category. The image URL is also the cache key of the bitmap; the title is
 * shown as the label. The bitmap stays null until found in the cache or downloaded.
 */
public class ImageInfo {
    private String image;
    private String keyword;
    private int seq;
    private String title;
    private Bitmap bitmap;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getLabel() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
