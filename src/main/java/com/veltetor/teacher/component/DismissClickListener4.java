/*
 * Closes the category picker dialog, through its dismiss method, when the close view is tapped.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener
{

    final CategoryPickerDialog dialog;

    DismissClickListener4(CategoryPickerDialog dialog)
    {
    	this.dialog = dialog;
    }

	@Override
	public void onClick(View v) 
	{
		dialog.dismiss();
	}
}
