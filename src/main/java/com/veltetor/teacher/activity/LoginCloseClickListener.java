/*
 * Opens the login activity's join page on click, exactly as the cancel listener does.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class LoginCloseClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginCloseClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openJoinPage();
	}
}
