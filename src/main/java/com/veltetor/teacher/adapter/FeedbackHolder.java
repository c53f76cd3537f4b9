/*
 * Caches the child views of one feedback row so FeedbackAdapter can rebind recycled rows without
 * looking them up again.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FeedbackHolder {
	public TextView name;
	public TextView datetime;
	public LinearLayout layout;
	public TextView button;
	public ImageView check;
	public TextView text;
	public TextView owner;
	public ImageView goodBad;
}
