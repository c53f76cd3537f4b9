/*
 * Caches the child views of one comment row, together with the adapter that created it.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentItemHolder
{
	final CommentAdapter adapter;
	
	CommentItemHolder(CommentAdapter adapter){
		this.adapter = adapter;
	}
	
	public LinearLayout rootLayout;
	public TextView writerView;
	public TextView contentsView;
	public TextView dateTimeView;
	public ImageView deleteButton;
}
