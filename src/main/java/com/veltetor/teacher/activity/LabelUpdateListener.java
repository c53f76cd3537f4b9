package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * A memo picked in the memo list (resultCode119) becomes the card comment, with the comment area
 * opened so it shows.
 */
class LabelUpdateListener implements ActionListener {
    final CourseActivity activity;

    LabelUpdateListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String callerTag, int type, String memo) {
        if (type != AppConstants.resultCode119 || memo == null) return;
        activity.commentEdit.setText(memo);
        activity.commentEdit.setSelection(activity.commentEdit.getText().length());
        activity.expandCommentLayout();
    }
}
