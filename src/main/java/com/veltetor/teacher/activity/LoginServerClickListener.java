/*
 * Opens the find-account page in a popup activity on click.
 */
package com.veltetor.teacher.activity;

import static com.veltetor.teacher.util.AppConstants.appTeacherBaseUrl;
import static com.veltetor.teacher.util.AppConstants.devAppTeacherBaseUrl;
import static com.veltetor.teacher.util.AppConstants.findAccountPath;
import static com.veltetor.teacher.util.AppConstants.isDebugMode;

import android.view.View;

class LoginServerClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginServerClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The base URL is chosen on each click from isDebugMode(), and findAccountPath is appended
		// with no separator added, so any slash must already be part of one of the constants.
		final String baseUrl = isDebugMode() ? devAppTeacherBaseUrl : appTeacherBaseUrl;
		String url = baseUrl + findAccountPath;
		activity.startPopupActivity(url);
	}
}
