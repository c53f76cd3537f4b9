/*
 * Click listener that answers any click on its view by calling previousPage on the activity it was
 * built with.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class HandlingPictureRefreshClickListener implements View.OnClickListener {

	final HandlingPictureActivity activity;

	HandlingPictureRefreshClickListener(HandlingPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.previousPage();
	}
}
