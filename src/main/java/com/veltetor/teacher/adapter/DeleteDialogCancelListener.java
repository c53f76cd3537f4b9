/*
 * Handles the Cancel button of the comment delete dialog. It takes no action, and the dialog
 * closes as alert dialog buttons normally do.
 */
package com.veltetor.teacher.adapter;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener {

	final CommentAdapter adapter;
	
	DeleteDialogCancelListener(CommentAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
