/*
 * Starts a manual login when the keyboard's Done action is pressed in a login field.
 */
package com.veltetor.teacher.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (id == EditorInfo.IME_ACTION_DONE) {
			activity.attemptManualLogin();
		}
		// Returns false even after handling Done, so the editor's default action still runs.
		return false;
	}
}
