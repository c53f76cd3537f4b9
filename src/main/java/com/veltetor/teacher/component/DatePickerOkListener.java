/*
 * Positive-button handler for the menu date picker: it copies the chosen year, month and day into
 * the dialog's calendar, then calls saveDate to report it.
 */
package com.veltetor.teacher.component;

import android.os.Build;
import android.widget.DatePicker;

class DatePickerOkListener implements android.content.DialogInterface.OnClickListener {

	final MenuSettingDialog	dialog;

	DatePickerOkListener(MenuSettingDialog menusettingdialog) {
		dialog = menusettingdialog;
	}

	@Override
	public void onClick(android.content.DialogInterface dialogInterface, int i) {
		DatePicker datePicker = null;
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker = dialog.datePickerDialog.getDatePicker();
		} else {
			try {
				datePicker = (DatePicker) dialog.datePickerField.get(dialog.datePickerDialog);
			} catch (IllegalAccessException illegalaccessexception) {
			}
		}
		// The picker is null when the reflective read fails, and then the save is skipped.
		if (datePicker != null) {
			dialog.calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			dialog.saveDate();
		}
	}
}
