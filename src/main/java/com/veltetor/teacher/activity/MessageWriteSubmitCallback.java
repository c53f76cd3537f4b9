/*
 * Completes the link dialog for resultCode138: it checks both text fields, fills the shared link
 * request, sends it for the message target, and closes the dialog behind a progress indicator.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class MessageWriteSubmitCallback implements ActionListener {
    final MessageWriteActivity activity;

    MessageWriteSubmitCallback(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String s, int resultCode, String result) {
        if(resultCode == AppConstants.resultCode138) { // 링크입력
            // The link and its display name must both be non-empty; otherwise a toast asks for
            // content and the dialog stays open.
            if (activity.linkDialog.getLinkText().isEmpty() || activity.linkDialog.getSecondText().isEmpty()) {
                ApplicationController.getInstance().showToast(activity.getString(R.string.WARN_WRITE_CONTENTS));
                return;
            }
            // The request object is reused, so reset clears any earlier link before the new fields
            // are set.
            activity.linkAttachRequest.reset();
            activity.linkAttachRequest.setLink(activity.linkDialog.getLinkText());
            activity.linkAttachRequest.setName(activity.linkDialog.getSecondText());
            activity.linkAttachRequest.sendForToken(activity.messageTargetId);
            // The progress dialog is shown only when it exists and is not already visible.
            if(activity.progressDialog != null && !activity.progressDialog.isShowing()) activity.progressDialog.show();
            activity.linkDialog.dismiss();
        }
    }
}
