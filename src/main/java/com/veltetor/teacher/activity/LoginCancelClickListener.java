/*
 * Opens the login activity's join page when its view is clicked, the same action as the close
 * listener.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class LoginCancelClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginCancelClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openJoinPage();
	}
}
