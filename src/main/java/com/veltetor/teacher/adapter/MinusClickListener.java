/*
 * Forwards a minus-button tap to GoodBadAdapter.decrementSiblingCounts, using the ProfileInfo
 * stored in the tapped view's tag.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.ProfileInfo;

class MinusClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		ProfileInfo item = (ProfileInfo)v.getTag();
		adapter.decrementSiblingCounts(item);
	}

	private GoodBadAdapter adapter;

	MinusClickListener(GoodBadAdapter adapter) {
		this.adapter = adapter;
	}
}
