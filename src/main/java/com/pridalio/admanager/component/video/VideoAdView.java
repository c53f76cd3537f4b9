/*
 * Shows a video ad by placing the ad's media view into a container, with a description line below
 * it. initViews inflates the layout and caches three views. renderAdViewInternal then fills those
 * views from a VideoAd and routes container clicks to onClickAd. The loading and failed states
 * leave the views unchanged.
 */
package com.pridalio.admanager.component.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pridalio.admanager.R;
import com.pridalio.admanager.model.AdMedia;
import com.pridalio.admanager.view.adview.AbstractAdView;

public class VideoAdView extends AbstractAdView<VideoAd> {

    private View adContainer;
    private ViewGroup videoContainer;
    private TextView textView;

    public VideoAdView(Context context) {
        super(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public VideoAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View contentView = inflater.inflate(R.layout.layout_video_ad, this, false);
        addView(contentView);

        adContainer = findViewById(R.id.container);
        videoContainer = findViewById(R.id.video_container);
        textView = findViewById(R.id.description);
    }

    @Override
    protected void renderAdViewInternal(VideoAd data) {
        // Unlike the banner view, there is no null check, so data and its AdMedia must be non-null
        // here.
        final AdMedia adMedia = data.getAdMedia();
        // Without content the container is left as it was, so any media view added by an earlier
        // render stays in place.
        if (adMedia.hasContent()) {
            // The container is emptied first so it holds only the current ad's media view.
            videoContainer.removeAllViews();
            videoContainer.addView(adMedia.getVideoView());
        }

        final String text = data.getText();
        textView.setText(text);
        // Null or empty text hides the description view.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        adContainer.setOnClickListener(view -> onClickAd());
    }

    @Override
    public void renderLoadingState() {

    }

    @Override
    public void renderLoadFailedState() {

    }
}
