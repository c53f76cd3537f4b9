/*
 * Caches a memo row's single TextView for recycling.
 */
package com.veltetor.teacher.adapter;

import android.widget.TextView;

class MemoViewHolder {
	TextView memoView;
}
