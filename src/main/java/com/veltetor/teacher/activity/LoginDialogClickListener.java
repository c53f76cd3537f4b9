/*
 * Opens the login activity's login page on click; it performs no login itself.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class LoginDialogClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginDialogClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openLoginPage();
	}
}
