/*
 * Caches the name, description and icon views of one status row.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageStatusViewHolder {
  TextView name;
  TextView description;
  ImageView image;
}
