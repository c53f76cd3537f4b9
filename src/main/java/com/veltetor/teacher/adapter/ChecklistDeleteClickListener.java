/*
 * Handles a tap on a row's delete icon by selecting that row's NoteInfo and asking the adapter to
 * report a delete.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.NoteInfo;

class ChecklistDeleteClickListener implements View.OnClickListener {

	final ChecklistItemViewHolder holder;
	final ChecklistTemplateAdapter adapter;
	
	ChecklistDeleteClickListener(ChecklistItemViewHolder holder, ChecklistTemplateAdapter adapter){
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {

		// The tag is set to the row's NoteInfo in onBindViewHolder. A null tag stops before
		// anything is reported.
		holder.adapter.selectedItem = (NoteInfo)view.getTag();
		
		if(null == holder.adapter.selectedItem){
			return;
		}

		// notifyListener sends resultCode148 with the selected item's title and id.
		holder.adapter.notifyListener();
	}
}
