/*
 * On the alert's positive button, sends the joined member ids in a decide request and then reports
 * the joined uids to the selector's reload listener.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class ConfirmSendListener implements DialogInterface.OnClickListener
{
	final RandomSelectorDialog owner;

	ConfirmSendListener(RandomSelectorDialog owner)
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
