package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.ProfileData;

/**
 * Opens card selection for the ProfileData stored in the clicked view's tag.
 */
class UnitClickListener implements View.OnClickListener {
	final ThanksExpandableAdapter owner;
	
	UnitClickListener(ThanksExpandableAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ProfileData unitInfo = (ProfileData) v.getTag();
		ThanksExpandableAdapter.openCardSelect(owner, unitInfo);
	}

}
