/*
 * Used by the unthemed alert on older platforms; the negative button clears the joined ids, names
 * and uids held by the selector.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class NegativeResetListener implements DialogInterface.OnClickListener
{
	final RandomSelectorDialog owner;

	NegativeResetListener(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.resetSelection();
	}
}
