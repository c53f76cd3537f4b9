/*
 * Handles a tap on a checklist row by opening the adapter's title input dialog for that row's
 * NoteInfo.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.model.NoteInfo;

class ChecklistAddClickListener implements View.OnClickListener {

	final ChecklistItemViewHolder holder;
	final ChecklistTemplateAdapter adapter;
	
	ChecklistAddClickListener(ChecklistItemViewHolder holder, ChecklistTemplateAdapter adapter){
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {

		// The tapped view's tag is the row's NoteInfo, which onBindViewHolder sets. Storing it as
		// selectedItem lets renameItem compare against it later.
		holder.adapter.selectedItem = (NoteInfo)view.getTag();
		
		// An untagged view leaves selectedItem null and opens no dialog.
		if(null == holder.adapter.selectedItem){
			return;
		}

		// The dialog opens with the item's current title. resultCode138 is the code that
		// ChecklistTitleCallback checks before it renames the item.
		holder.adapter.dialog.showWithInfo(holder.adapter.context.getString(R.string.CHECKLIST_INPUT_TITLE), holder.adapter.context.getString(R.string.CHECKLIST_INPUT_TITLE), 
				holder.adapter.context.getString(R.string.OK), null, "", holder.adapter.selectedItem.getTitle(), AppConstants.resultCode138);
	}
}
