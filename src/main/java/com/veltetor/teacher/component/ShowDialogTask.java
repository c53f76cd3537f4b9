/*
 * Builds a new alert from the selector's shared builder each time it runs, so it shows the names
 * last set as the message. Touching outside cannot cancel it.
 */
package com.veltetor.teacher.component;

import android.app.AlertDialog;

class ShowDialogTask implements Runnable
{
	final RandomSelectorDialog owner;

	ShowDialogTask(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		AlertDialog dialog = this.owner.alertBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
