/*
 * Click handler that selects the tapped view's RecordInfo tag and, if it is present, calls
 * update5Grade with 2.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.RecordInfo;

class Option2ClickListener implements View.OnClickListener {
	final ChecklistAdapter adapter;
	
	Option2ClickListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {		
		adapter.selectedItem = (RecordInfo) v.getTag();
		if(adapter.selectedItem == null) {
			return;
		}
		
		adapter.update5Grade(2);
	}

}
