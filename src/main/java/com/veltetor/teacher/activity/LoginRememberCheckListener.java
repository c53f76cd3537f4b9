/*
 * Toggles the activity's autoLogin flag on each click and swaps the check image to match the new
 * value, showing the active image when true and the normal image when false.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class LoginRememberCheckListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginRememberCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.autoLogin = !activity.autoLogin;
		if (activity.autoLogin) {
			activity.autoLoginCheck.setImageResource(R.drawable.member_check_active);
		} else {
			activity.autoLoginCheck.setImageResource(R.drawable.member_check_normal);
		}
	}
}
