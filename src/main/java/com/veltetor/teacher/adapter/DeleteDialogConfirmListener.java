/*
 * Handles the OK button of the comment delete dialog by reporting the selected comment to the
 * adapter's listener.
 */
package com.veltetor.teacher.adapter;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class DeleteDialogConfirmListener implements DialogInterface.OnClickListener {

	final CommentAdapter adapter;
	
	DeleteDialogConfirmListener(CommentAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends this class's name, resultCode123 and the comment id. selectedComment was set by
		// the delete click that opened this dialog.
		adapter.listener.onAction(getClass().getName(), AppConstants.resultCode123, adapter.selectedComment.getId());
	}
}
