/*
 * Handles a tap on a comment's delete icon by selecting the tagged comment and opening the
 * adapter's delete confirmation.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.ContentInfo;

class CommentDeleteClickListener implements View.OnClickListener {

	final CommentAdapter adapter;
	
	CommentDeleteClickListener(CommentAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		
		// The tag is null for comments that cannot be deleted, and then no dialog is shown.
		adapter.selectedComment = (ContentInfo)view.getTag();
		
		if(null == adapter.selectedComment){
			return;
		}
		
		adapter.showDeleteDialog();
	}
}
