/*
 * Clears the selector's joined member ids, names and uids when the selection alert's negative
 * button is pressed.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class CancelResetListener implements DialogInterface.OnClickListener
{
	final RandomSelectorDialog owner;

	CancelResetListener(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.resetSelection();
	}
}
