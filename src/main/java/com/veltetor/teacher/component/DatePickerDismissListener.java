/*
 * Dismiss callback registered on the menu dialog's date picker; it keeps the owning dialog
 * reference and does no work on dismiss.
 */
package com.veltetor.teacher.component;

class DatePickerDismissListener implements android.content.DialogInterface.OnDismissListener {

	final MenuSettingDialog	dialog;

	DatePickerDismissListener(MenuSettingDialog menusettingdialog) {
		dialog = menusettingdialog;
	}

	@Override
	public void onDismiss(android.content.DialogInterface dialogInterface) {
	}
}
