package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.RecordInfo;

class ToggleOneListener implements View.OnClickListener {
	final ChecklistAdapter adapter;
	
	ToggleOneListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedItem = (RecordInfo) v.getTag();
		// Only a tagged record is updated; this listener always passes 1 (X).
		if(adapter.selectedItem == null) {
			return;
		}
		
		adapter.updateOxValue(1);
	}

}
