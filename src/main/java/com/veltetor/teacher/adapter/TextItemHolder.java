/*
 * Holds a row's title, subtitle and container layout views.
 */
package com.veltetor.teacher.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class TextItemHolder {
	public TextView title;
	public TextView subtitle;
	public LinearLayout layout;
}
