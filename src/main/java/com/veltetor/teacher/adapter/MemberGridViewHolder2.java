/*
 * Holds one grid cell's views, looked up once per inflated cell and reused through the view tag.
 */
package com.veltetor.teacher.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.component.FontFitTextView;

class MemberGridViewHolder2 {
	FrameLayout frame;
	FrameLayout layout;
	LinearLayout imageLayout;
	FontFitTextView label;
	FontFitTextView subLabel;
	ImageView image;
	TextView score;
	TextView addMember;
}
