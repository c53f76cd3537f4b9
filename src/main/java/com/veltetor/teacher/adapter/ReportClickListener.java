/*
 * Click handler that selects the tapped view's RecordInfo tag and, if it is present, opens the
 * adapter's title dialog with that record's title and text.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.RecordInfo;

class ReportClickListener implements View.OnClickListener {
	final ChecklistAdapter adapter;
	
	ReportClickListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedItem = (RecordInfo) v.getTag();
		if(adapter.selectedItem == null) {
			return;
		}
		
		adapter.showTitleDialog(adapter.selectedItem.getTitle(), adapter.selectedItem.getText());
	}

}
