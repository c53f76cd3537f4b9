/*
 * Caches the child views of one good or bad card, including its count, plus and minus buttons and
 * add-feedback label, for reuse by GoodBadAdapter.
 */
package com.veltetor.teacher.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodBadHolder {
	public ImageView image;
	public TextView label;
	public FrameLayout frame;
	public TextView selectCount;
	public LinearLayout selectLayout;
	public LinearLayout layout;
	public ImageView countPlus;
	public ImageView countMinus;
	public TextView addFeedback;
}
