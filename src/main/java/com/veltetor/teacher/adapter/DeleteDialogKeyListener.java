/*
 * Stops the comment delete dialog from being dismissed with the Back key.
 */
package com.veltetor.teacher.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DeleteDialogKeyListener implements DialogInterface.OnKeyListener {

	final CommentAdapter adapter;
	
	DeleteDialogKeyListener(CommentAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only the Back release is consumed. The press passes through, so the dialog's own release
		// handling, which would cancel it, never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& !event.isCanceled()) {
			return true;
		}

		return false;
	}
}
