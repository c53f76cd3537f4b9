/*
 * Click handler that selects the tapped view's RecordInfo tag and, if it is present, opens the
 * adapter's score dialog with that record's title and score.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.RecordInfo;

class ScoreClickListener implements View.OnClickListener {
	final ChecklistAdapter adapter;
	
	ScoreClickListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
		adapter.selectedItem = (RecordInfo) v.getTag();
		if(adapter.selectedItem == null) {
			return;
		}

		adapter.showScoreDialog(adapter.selectedItem.getTitle(), adapter.selectedItem.getScore());
	}

}
