/*
 * For result code resultCode138, closes the card selection dialog and opens the add dialog with
 * the feedback titles and texts, tagged with resultCode140. Every other code is ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class FeedbackAddHandler implements ActionListener {
    final CourseActivity activity;

    @Override
    public void onAction(String s, int i, String s1) {
        if (i == AppConstants.resultCode138)
        {
            activity.selectionDialog.dismiss();
            // The selected bitmap and keyword are read after the dismiss, so the selection dialog
            // must still hold them. MemberAddHandler handles resultCode140.
            activity.addMemberDialog.showSimple(activity.getString(R.string.ADD_FEEDBACK), activity.getString(R.string.ADD_FEEDBACK_INFO), activity.getString(R.string.ADD), activity.selectionDialog.getSelectedBitmap(), activity.selectionDialog.getSelectedKeyword(), AppConstants.resultCode140);
        }
    }

    FeedbackAddHandler(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
