/*
 * Handles a tap on the female toggle by passing the view's tagged MemberInfo to the adapter's
 * setGender with male false.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.MemberInfo;

class GenderFemaleClickListener implements View.OnClickListener {
	final GenderListAdapter adapter;

	GenderFemaleClickListener(GenderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.setGender(false, (MemberInfo) v.getTag());
	}
}
