/*
 * Advances the picture activity to its next page when its view is clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class SliderRightListener implements View.OnClickListener {

	final HandlingPictureActivity activity;

	SliderRightListener(HandlingPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nextPage();
	}
}
