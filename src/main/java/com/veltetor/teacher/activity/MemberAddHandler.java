/*
 * Handles a submit from the add dialog for two codes. resultCode139 sends the entered text as a
 * new name through sessionCloseApi, and resultCode140 sends it as a new feedback title through
 * transactionApi. In both branches, empty or null text only shows a toast and leaves the dialog
 * open. On success, the loading dialog is shown and the add dialog is dismissed.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class MemberAddHandler implements ActionListener {
    final CourseActivity activity;

    @Override
    public void onAction(String s, int i, String s1) {
        if (i == AppConstants.resultCode139) {
            if (s1 == null || s1.isEmpty()) {
                ApplicationController.getInstance().showToast(activity.getString(R.string.ADD_MEMBER_INFO));
                return;
            }
            // Each request is reset, filled with the course id and the text, and then sent, in
            // that order.
            activity.sessionCloseApi.reset();
            activity.sessionCloseApi.setCid(activity.cid);
            activity.sessionCloseApi.setName(s1);
            activity.sessionCloseApi.send();
            // The loading dialog is shown only if it exists and isn't already up, so repeated
            // submits show it once.
            if (activity.loadingDialog != null && !activity.loadingDialog.isShowing())
                activity.loadingDialog.show();
            activity.addMemberDialog.dismiss();
        } else {
            // Any code other than resultCode139 and resultCode140 returns without doing anything.
            if (i != AppConstants.resultCode140)
                return;
            if (s1 != null && !s1.isEmpty()) {
                activity.transactionApi.reset();
                activity.transactionApi.setCid(activity.cid);
                activity.transactionApi.setTitle(s1);
                // The category id comes from selectionDialog, which FeedbackAddHandler dismissed
                // before this dialog opened. isGood marks the item as good or bad.
                activity.transactionApi.setCategorySeq(activity.selectionDialog.getSelectedId());
                activity.transactionApi.setAttribute(activity.isGood);
                activity.transactionApi.send();
                if (activity.loadingDialog != null && !activity.loadingDialog.isShowing())
                    activity.loadingDialog.show();
                activity.addMemberDialog.dismiss();
            } else {
                ApplicationController.getInstance().showToast(activity.getString(R.string.ADD_FEEDBACK_INFO));
            }
        }
    }

    MemberAddHandler(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
