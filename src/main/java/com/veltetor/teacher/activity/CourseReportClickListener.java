/*
 * Sends clicks on the course report screen to the matching activity action, keyed on the id of the
 * clicked view. The back, summary, detail and class buttons each call one method. The three period
 * buttons first ask canSelectPeriod with their own code and reload at offset 0 only when it
 * agrees. The previous and next buttons move the period by -1 and +1.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class CourseReportClickListener implements View.OnClickListener {
    final CourseReportActivity activity;

    CourseReportClickListener(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks from view ids that have no case here do nothing.
        switch (view.getId()) {
            case R.id.course_report_header_back_btn:
                activity.onBackPressed();
                break;
            case R.id.course_report_view_summary:
                activity.showSummaryView();
                break;
            case R.id.course_report_view_detail:
                activity.showDetailView();
                break;
            case R.id.course_report_class_btn:
                activity.showClassView();
                break;
            // Offset 0 reloads the current span of the chosen period, while the arrow buttons
            // below step backward or forward from it.
            case R.id.course_report_period_daily:
                if (activity.canSelectPeriod(1))
                    activity.loadPeriod(0);
                break;
            case R.id.course_report_period_weekly:
                if (activity.canSelectPeriod(0))
                    activity.loadPeriod(0);
                break;
            case R.id.course_report_period_all:
                if (activity.canSelectPeriod(2))
                    activity.loadPeriod(0);
                break;
            // These arrow buttons skip the canSelectPeriod check and always ask the activity to
            // load.
            case R.id.course_report_period_previous:
                activity.loadPeriod(-1);
                break;
            case R.id.course_report_period_next:
                activity.loadPeriod(1);
                break;
        }
    }
}
