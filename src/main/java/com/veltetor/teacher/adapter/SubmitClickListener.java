/*
 * Click handler that selects the tapped view's RecordInfo tag and, if it is present, calls the
 * adapter's toggleChecked.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.RecordInfo;

class SubmitClickListener implements View.OnClickListener {
	final ChecklistAdapter adapter;
	
	SubmitClickListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedItem = (RecordInfo) v.getTag();
		if(adapter.selectedItem == null) {
			return;
		}

		adapter.toggleChecked();
	}

}
