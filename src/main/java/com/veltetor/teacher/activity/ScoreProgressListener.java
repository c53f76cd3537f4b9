/*
 * Handles resultCode126 events for CardSelectActivity. It collapses the comment layout, totals the
 * points in feedbackList and shows that total against maxCardsPerGive after the GOOD text in the
 * header. Every other event type is ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.model.ProfileInfo;
import com.veltetor.teacher.util.AppConstants;

class ScoreProgressListener implements ActionListener {

    final CardSelectActivity activity;

    ScoreProgressListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String callerTag, int type, String content) {
        if (type == AppConstants.resultCode126) {
            activity.collapseCommentLayout();
            int totalPoints = 0;
            // Points across feedbackList are summed and shown against maxCardsPerGive, e.g. points 3 and
            // 4 give " ( 7 / maxCardsPerGive )".
            for (ProfileInfo commentProfile : activity.feedbackList) {
                totalPoints += commentProfile.getPoints();
            }
            String statusMessage = String.format(" ( %d / %d )", totalPoints, AppConstants.maxCardsPerGive);
            activity.headerTitle.setText(activity.getText(R.string.GOOD) + statusMessage);
            // A total of zero or less, which includes an empty feedbackList, disables the apply
            // button. A positive total leaves the button untouched.
            if (totalPoints <= 0) {
                activity.disableApplyButton();
                return;
            }
        }
    }
}
