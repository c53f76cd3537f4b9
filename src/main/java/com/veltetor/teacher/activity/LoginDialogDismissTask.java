/*
 * Closes the login progress dialog if it exists and is showing, so running it a second time has no
 * effect.
 */
package com.veltetor.teacher.activity;

class LoginDialogDismissTask implements Runnable {

	final LoginActivity activity;

	LoginDialogDismissTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
