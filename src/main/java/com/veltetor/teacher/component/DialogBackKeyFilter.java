/*
 * Used by the themed alert on newer platforms; it consumes an uncanceled back-key release so back
 * cannot close the selection alert, and lets other keys through.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyFilter implements DialogInterface.OnKeyListener
{
	final RandomSelectorDialog owner;

	DialogBackKeyFilter(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
	}
}
