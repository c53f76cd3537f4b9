/*
 * Inflates a container layout holding a slot for a video MediaView and a thumbnail ImageView, and
 * lets callers put a video into the slot or set the thumbnail bitmap.
 */
package com.pridalio.admanager.view.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.MediaView;
import com.pridalio.admanager.R;

public class AdMediaView extends FrameLayout {

    private ViewGroup container;
    private ImageView thumbnailImageView;

    public AdMediaView(Context context) {
        this(context, null);
    }

    public AdMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added explicitly as the only child.
        View view = inflater.inflate(R.layout.view_ad_media_container, this, false);
        addView(view);

        container = findViewById(R.id.container);
        thumbnailImageView = findViewById(R.id.thumbnail);
    }

    public void addVideoView(MediaView videoView) {
        if (videoView == null) {
            return;
        }
        // A view can have only one parent, so it is detached first; adding it while still attached
        // would throw IllegalStateException.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // Each call appends; earlier videos stay in the container.
        container.addView(videoView);
    }

    public ImageView getThumbnailImageView() {
        return thumbnailImageView;
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        thumbnailImageView.setImageBitmap(bitmap);
    }
}
