/*
 * Tapping the reset link sends the selector's reset request, carrying the session keyword and
 * gender filter.
 */
package com.veltetor.teacher.component;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
	final RandomSelectorDialog owner;

	ResetClickListener(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.requestPoolInfo();
	}
}
