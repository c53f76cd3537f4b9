/*
 * Caches the title and subtitle views of one sub-menu row.
 */
package com.veltetor.teacher.adapter;

import android.widget.TextView;

class SubMenuViewHolder {
  public TextView title;
  public TextView subtitle;

  final SubMenuAdapter adapter;

  SubMenuViewHolder(SubMenuAdapter inner) {
    this.adapter = inner;
  }
}
