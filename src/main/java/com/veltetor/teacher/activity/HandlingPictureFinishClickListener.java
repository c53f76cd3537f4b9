/*
 * Closes the picture activity immediately on click, with no save confirmation, unlike the back
 * listener.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class HandlingPictureFinishClickListener implements View.OnClickListener {

	final HandlingPictureActivity activity;

	HandlingPictureFinishClickListener(HandlingPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
