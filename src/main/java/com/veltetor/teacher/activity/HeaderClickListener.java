package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

/**
 * Header buttons of the feedback history: back leaves (or first clears the selection), apply
 * cancels the selected feedbacks.
 */
class HeaderClickListener implements View.OnClickListener {
    final FeedbackHistoryActivity activity;

    HeaderClickListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.feedback_list_header_back_icon) {
            activity.onBackPressed();
        } else if (id == R.id.feedback_list_header_apply_btn) {
            activity.deleteSelected();
        }
    }
}
