/*
 * Handles a tap on the male toggle by passing the view's tagged MemberInfo to the adapter's
 * setGender with male true.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.MemberInfo;

class GenderMaleClickListener implements View.OnClickListener {
	final GenderListAdapter adapter;

	GenderMaleClickListener(GenderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.setGender(true, (MemberInfo) v.getTag());
	}
}
