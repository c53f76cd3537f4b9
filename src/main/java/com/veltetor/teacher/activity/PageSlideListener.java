package com.veltetor.teacher.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The page arrows are hidden while an overlay page slides and shown again when it has arrived.
 */
class PageSlideListener implements Animation.AnimationListener {

	final HandlingPictureActivity activity;

	PageSlideListener(HandlingPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.leftLabel.setVisibility(View.INVISIBLE);
		activity.rightLabel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.leftLabel.setVisibility(View.VISIBLE);
		activity.rightLabel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
