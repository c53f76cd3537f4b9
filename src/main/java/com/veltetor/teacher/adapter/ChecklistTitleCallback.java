/*
 * Receives results from the checklist title dialog. On resultCode138 it passes the entered text to
 * the adapter's rename logic and closes the dialog.
 */
package com.veltetor.teacher.adapter;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class ChecklistTitleCallback implements ActionListener {

	final ChecklistTemplateAdapter adapter;
	
	ChecklistTitleCallback(ChecklistTemplateAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onAction(String text, int resultCode, String addition) {
		// Other result codes are ignored, and the dialog stays open.
		if(resultCode == AppConstants.resultCode138){
			// The dialog returns the entered title in the addition argument.
			adapter.renameItem(addition);
			adapter.dialog.dismiss();
		}
	}

}
