package com.veltetor.teacher.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one row's views, kept with the owning adapter for later callbacks.
 */
class RowHolder {
	final ThanksExpandableAdapter owner;
	
	RowHolder(ThanksExpandableAdapter owner) {
		this.owner = owner;
	}
	
	public LinearLayout container;
	public TextView subtitleView;
	public TextView titleView;
	public TextView countView;
	public TextView typeView;
	public TextView dateView;
}
