/*
 * Caches a member row's views so recycled rows skip repeated lookups.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MemberListViewHolder {
	TextView nameView;
	ImageView selectButton;
	RelativeLayout rowLayout;
	ImageView parentsIcon;
	ImageView studentIcon;
}
