/*
 * Click handler that takes the tapped view's RecordInfo tag as the adapter's selection and, if
 * present, calls update4Grade with 1.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.RecordInfo;

class Menu1ClickListener implements View.OnClickListener {
	final ChecklistAdapter adapter;
	
	Menu1ClickListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {		
		adapter.selectedItem = (RecordInfo) v.getTag();
		if(adapter.selectedItem == null) {
			return;
		}
		
		adapter.update4Grade(1);
	}

}
