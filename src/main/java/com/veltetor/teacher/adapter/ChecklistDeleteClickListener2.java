/*
 * Click handler for a row's delete control: it stores the row's tagged NoteInfo as the adapter's
 * selection and, if present, fires the view action.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.NoteInfo;

class ChecklistDeleteClickListener2 implements View.OnClickListener {
	final ChecklistAdapter2 adapter;
	
	ChecklistDeleteClickListener2(ChecklistAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedItem = (NoteInfo) v.getTag();
		if(adapter.selectedItem == null) {
			return;
		}
		
		adapter.fireViewAction();
	}

}
