/*
 * Defers the add-course "back" step: each attachment action posts a new AddCourseBackRunnable to
 * the activity's handler with a 10 ms delay.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.AttachmentActionCallback;

class AddCourseCallback implements AttachmentActionCallback {

	final AddCourseActivity activity;

	AddCourseCallback(AddCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.handler.postDelayed(new AddCourseBackRunnable(this), 10);
	}
}
