/*
 * Handles ActionListener events for CardSelectActivity. Every event first dismisses a loading
 * dialog that is showing. Then resultCode112 reloads feedbacks and resultCode110 finishes the
 * activity, while any other type only dismisses the dialog.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class ActionResultListener implements ActionListener {

    final CardSelectActivity activity;

    ActionResultListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String callerTag, int type, String content) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (type == AppConstants.resultCode112) {
            activity.loadFeedbacks();
        } else if (type == AppConstants.resultCode110) {
            activity.finish();
        }
    }
}
