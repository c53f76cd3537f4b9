package com.veltetor.teacher.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One holder type serves both group rows (titleView only) and child rows (the other fields). It
 * holds one row's views and is kept with the owning adapter for later callbacks.
 */
class RowHolder {
  TextView titleView;
  TextView subtitleView;
  TextView typeView;
  TextView countView;
  TextView dateView;
  LinearLayout container;

  final ThanksExpandableAdapter adapter;

  RowHolder(ThanksExpandableAdapter inner) {
    this.adapter = inner;
  }
}
