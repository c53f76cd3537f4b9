/*
 * Routes results from the adapter's input dialog. resultCode138 passes the value to updateScore
 * and resultCode134 passes it to updateText, and each then dismisses inputDialog.
 */
package com.veltetor.teacher.adapter;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class DialogResultListener implements ActionListener {
	final ChecklistAdapter adapter;
	
	DialogResultListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onAction(String actionCmd, int resultCode, String resultValue) {
		// Any other result code is ignored and leaves the dialog open.
		if( resultCode == AppConstants.resultCode138 ){
			adapter.updateScore(resultValue);
		    adapter.inputDialog.dismiss();
		}
		else if (resultCode == AppConstants.resultCode134){
			adapter.updateText(resultValue);
		    adapter.inputDialog.dismiss();
		}
	}

}
