/*
 * Caches one member-selection row's views so a recycled row skips findViewById.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MemberSelectViewHolder {
  TextView name;
  ImageView parentsIcon;
  ImageView studentIcon;
  LinearLayout layout;
}
