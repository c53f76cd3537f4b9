/*
 * Passes a tapped row's position to the alarm center dialog's openMessage and ignores the view and
 * the row id.
 */
package com.veltetor.teacher.component;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final AlarmCenterDialog owner;

	ItemClickListener(AlarmCenterDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		owner.openMessage(position);
	}
}
