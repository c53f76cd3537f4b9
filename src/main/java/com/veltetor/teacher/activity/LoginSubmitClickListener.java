/*
 * Starts a manual login when its button is clicked, the same call the keyboard Done action makes.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.attemptManualLogin();
	}
}
