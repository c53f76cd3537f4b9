/*
 * Key handler the menu dialog attaches to its date picker: a back key closes the picker, and every
 * other key code is ignored.
 */
package com.veltetor.teacher.component;

class DatePickerKeyListener implements android.content.DialogInterface.OnKeyListener {

	final MenuSettingDialog	dialog;

	DatePickerKeyListener(MenuSettingDialog menusettingdialog) {
		dialog = menusettingdialog;
	}

	@Override
	public boolean onKey(android.content.DialogInterface dialogInterface, int i,
			android.view.KeyEvent keyevent) {
		// Returning false lets the default back handling run as well.
		if (i == android.view.KeyEvent.KEYCODE_BACK) {
			// The picker can be absent if showDatePicker has not yet run.
			if (dialog.datePickerDialog != null) {
				dialog.datePickerDialog.dismiss();
			}
		}
		return false;
	}
}
