/*
 * Routes a click on its view to the picture activity's save confirmation instead of closing the
 * screen directly.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class HandlingPictureBackClickListener implements View.OnClickListener {

	final HandlingPictureActivity activity;

	HandlingPictureBackClickListener(HandlingPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmSave();
	}
}
