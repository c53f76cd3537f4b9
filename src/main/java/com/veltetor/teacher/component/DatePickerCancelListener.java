/*
 * Negative-button handler for the menu dialog's date picker: it closes the picker and leaves the
 * calendar and the listener untouched.
 */
package com.veltetor.teacher.component;

class DatePickerCancelListener implements android.content.DialogInterface.OnClickListener {

	final MenuSettingDialog	dialog;

	DatePickerCancelListener(MenuSettingDialog menusettingdialog) {
		dialog = menusettingdialog;
	}

	@Override
	public void onClick(android.content.DialogInterface dialogInterface, int i) {
		if (dialog.datePickerDialog != null) {
			dialog.datePickerDialog.dismiss();
		}
	}
}
