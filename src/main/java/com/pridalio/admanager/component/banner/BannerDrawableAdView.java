/*
 * Shows a banner ad made of a drawable and an optional description inside an inflated layout.
 * initViews inflates the layout and caches the container, image and text views, and the render
 * methods then change those cached views. renderLoadingState clears the image, hides the text,
 * paints a loading background and removes the click listener. renderAdViewInternal fills the image
 * and text, routes container clicks to onClickAd and clears that loading background.
 */
package com.pridalio.admanager.component.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pridalio.admanager.R;
import com.pridalio.admanager.view.adview.AbstractAdView;

public class BannerDrawableAdView extends AbstractAdView<BannerAd> {

    protected View adContainer;

    protected ImageView imageView;
    protected TextView textView;

    public BannerDrawableAdView(Context context) {
        this(context, null);
    }

    public BannerDrawableAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerDrawableAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view is inflated with this view as parent but not attached, so the layout params
        // resolve against it; addView on the next line then attaches it.
        final View contentView = inflater.inflate(R.layout.layout_banner_ad, this, false);
        addView(contentView);

        adContainer = findViewById(R.id.container);

        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.description);
    }

    @Override
    public void renderLoadingState() {
        imageView.setImageBitmap(null);
        imageView.setBackground(null);
        textView.setVisibility(View.GONE);
        // This loading background stays until renderAdViewInternal clears it with
        // setBackground(null).
        adContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.loading_bg_color));
        // With no listener, taps during loading do not reach onClickAd.
        adContainer.setOnClickListener(null);
    }

    @Override
    public void renderLoadFailedState() {

    }

    @Override
    protected void renderAdViewInternal(BannerAd adItem) {
        // A null ad returns early and leaves whatever state was last rendered, such as the loading
        // background.
        if (adItem == null) {
            return;
        }

        final Drawable imgDrawable = adItem.getImageDrawable();
        imageView.setImageDrawable(imgDrawable);

        final String description = adItem.getDescription();
        textView.setText(description);
        // A null or empty description hides the text view, so "" gives GONE and "Sale" gives
        // VISIBLE.
        textView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        adContainer.setOnClickListener(view -> onClickAd());
        adContainer.setBackground(null);
    }

}
