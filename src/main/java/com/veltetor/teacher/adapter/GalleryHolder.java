/*
 * Caches a gallery cell's image, check icon and check-number views.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GalleryHolder {
	ImageView image;
	ImageView checked;
	TextView checkedNum;
}
