/*
 * Consumes a back-key release that was not canceled, so back does not close the selection alert,
 * while every other key is passed on to the default handling.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFilter implements DialogInterface.OnKeyListener
{
	final RandomSelectorDialog owner;

	BackKeyFilter(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
	}
}
