/*
 * Caches the text views of one report row; group rows fill only dateText, and child rows fill the
 * other four.
 */
package com.veltetor.teacher.adapter;

import android.widget.TextView;

class CourseReportDetailViewHolder {
    final CourseReportExpandableAdapter adapter;
    public TextView dateText;
    public TextView timeText;
    public TextView contentText;
    public TextView memoText;
    public TextView ownerText;

    CourseReportDetailViewHolder(CourseReportExpandableAdapter adapter) { this.adapter = adapter; }
}
