/*
 * Caches one member grid cell's views; MemberGridAdapter.getView fills it once per inflated cell,
 * stores it as the view's tag and reads it back when the cell is recycled.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.component.FontFitTextView;

class MemberGridViewHolder {
    final MemberGridAdapter adapter;
    public ImageView       image;
    public FontFitTextView name;
    public FontFitTextView subName;
    public TextView        score;
    public LinearLayout    imageLayout;

    MemberGridViewHolder(MemberGridAdapter adapter) { this.adapter = adapter; }
}
