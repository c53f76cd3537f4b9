/*
 * Caches the image and text views of one ImageTextAdapter row.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
	public ImageView image;
	public TextView text;
}
