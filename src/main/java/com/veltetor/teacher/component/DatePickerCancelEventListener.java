/*
 * Cancel callback that MenuSettingDialog.showDatePicker attaches to its date picker; it holds the
 * owning dialog and takes no action on cancel.
 */
package com.veltetor.teacher.component;

class DatePickerCancelEventListener implements android.content.DialogInterface.OnCancelListener {

	final MenuSettingDialog	dialog;

	DatePickerCancelEventListener(MenuSettingDialog menusettingdialog) {
		dialog = menusettingdialog;
	}

	@Override
	public void onCancel(android.content.DialogInterface dialogInterface) {
	}
}
