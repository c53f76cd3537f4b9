/*
 * Click handler that calls the adapter's sendRefreshEvent on every click, whatever the view or its
 * tag.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final ChecklistAdapter adapter;
	
	RefreshClickListener(ChecklistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.sendRefreshEvent();
	}

}
