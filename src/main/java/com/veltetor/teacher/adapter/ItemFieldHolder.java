/*
 * Holds view references for one row, together with the ChecklistAdapter2 that owns it. It has no
 * behavior of its own.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemFieldHolder {
	final ChecklistAdapter2 owner;
	LinearLayout container;
	ImageView icon;
	TextView title;
	TextView subtitle;
	ImageView image;
	ImageView button;
	
	ItemFieldHolder(ChecklistAdapter2 owner) {
		this.owner = owner;
	}
}
