/*
 * For result code resultCode126, collapses the comment layout and rewrites the good or bad header
 * with the total number of cards given, out of AppConstants.maxCardsPerGive. When no card has a
 * count, it also disables the apply button. Every other code does nothing.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.model.ProfileInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.Iterator;

class GiftSummaryHandler implements ActionListener {
    final CourseActivity activity;

    @Override
    public void onAction(String s, int i, String s1) {
        if (i == AppConstants.resultCode126) {
            activity.collapseCommentLayout();
            int total = 0;
            String s2;
            // The add-card entry has no count and is skipped. For example, counts 2 and 3 give " (
            // 5 / " followed by AppConstants.maxCardsPerGive.
            for (Iterator iterator = activity.feedbackCards.iterator(); iterator.hasNext();) {
                ProfileInfo profileinfo = (ProfileInfo) iterator.next();
                if (profileinfo.isAddCard())
                    continue;
                total += profileinfo.getCount();
            }
            s2 = String.format(" ( %d / %d )", new Object[]{
                Integer.valueOf(total), Integer.valueOf(AppConstants.maxCardsPerGive)
            });
            // isGood chooses between the GOOD and BAD label. The count suffix is the same in both
            // cases.
            if (activity.isGood) {
                activity.goodBadHeaderTitle.setText((new StringBuilder()).append(activity.getText(R.string.GOOD)).append(s2).toString());
            } else {
                activity.goodBadHeaderTitle.setText((new StringBuilder()).append(activity.getText(R.string.BAD)).append(s2).toString());
            }
            // A total above zero leaves the apply button as it is, so this handler can only
            // disable the button, never enable it.
            if (total > 0)
                return;
            activity.disableApplyButton();
        }
    }

    GiftSummaryHandler(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
