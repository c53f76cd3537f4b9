/*
 * Holds a label view and an image view for one row.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LabelImageHolder {
	TextView label;
	ImageView image;
}
