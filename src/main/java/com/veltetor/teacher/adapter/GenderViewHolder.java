/*
 * Caches a gender row's name and toggle views for recycling.
 */
package com.veltetor.teacher.adapter;

import android.widget.TextView;

class GenderViewHolder {
	TextView nameView;
	TextView maleView;
	TextView femaleView;
}
