/*
 * Takes the user id and password entered for an HTTP auth challenge in the add-course web view,
 * saves both in private shared preferences, then answers the challenge with them.
 */
package com.veltetor.teacher.activity;

import static com.veltetor.teacher.util.AppConstants.authIdKey;
import static com.veltetor.teacher.util.AppConstants.authPasswordKey;
import static com.veltetor.teacher.util.AppConstants.prefsName;

import android.app.Activity;
import android.content.SharedPreferences;

import com.veltetor.teacher.component.LoginInfoCallback;

class HttpAuthProceedListener implements LoginInfoCallback {

	final AddCourseWebViewClient outer;

	HttpAuthProceedListener(AddCourseWebViewClient outer) {
		this.outer = outer;
	}

	@Override
	public void receiveLoginInfo(String userId, String userPassword) {
		SharedPreferences sp = outer.activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		sp.edit().putString(authIdKey, userId).commit();

		sp = outer.activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		sp.edit().putString(authPasswordKey, userPassword).commit();

		// Each commit() writes synchronously, so both values are already stored by the time
		// proceed() is called.
		outer.activity.authHandler.proceed(userId, userPassword);
	}
}
