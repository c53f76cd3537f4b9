/*
 * Handles a button press in the HomeWow error dialog: the dialog is closed first, then the result
 * code chooses between reload and finish.
 */
package com.veltetor.teacher.activity;

import static com.veltetor.teacher.util.AppConstants.resultCode110;
import static com.veltetor.teacher.util.AppConstants.resultCode112;

import com.veltetor.teacher.component.ActionListener;

class HomeWowDialogActionListener implements ActionListener {

	final HomeWowActivity activity;

	HomeWowDialogActionListener(HomeWowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(String message, int resultCode, String data) {
		if (activity.errorDialog != null && activity.errorDialog.isShowing()) {
			activity.errorDialog.dismiss();
		}
		// resultCode112 reloads and resultCode110 finishes; any other code only closes the dialog,
		// and the message and data arguments are not read.
		if (resultCode == resultCode112) {
			activity.reload();
		} else if (resultCode == resultCode110) {
			activity.finish();
		}
	}
}
