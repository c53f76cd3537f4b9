/*
 * Used by the unthemed alert on older platforms, this does the same as the themed positive
 * listener: it sends the joined ids in a decide request, then notifies the reload listener.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class LegacyConfirmSendListener implements DialogInterface.OnClickListener
{
	final RandomSelectorDialog owner;

	LegacyConfirmSendListener(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.confirmRequest.setMembers(owner.memberIds);
		owner.confirmRequest.send();
		owner.notifyListener();
	}
}
