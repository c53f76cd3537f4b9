/*
 * Handles choices from the attachment menu by result code: add a link or a file, delete an
 * attachment, or open the date picker.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class MessageWriteResultCallback implements ActionListener {
    final MessageWriteActivity activity;

    MessageWriteResultCallback(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String action, int resultCode, String value) {
        if(resultCode == AppConstants.resultCode122) {
            // Any value other than link counts as a file request, which first goes through the
            // storage permission check.
            if ("link".equals(value)) activity.addLink(); // 링크추가
            else activity.requestStoragePermission();
        } else if(resultCode == AppConstants.resultCode123) {
            // The id is stored on the activity as well as passed to deleteAttachment, so later
            // steps can read it from deleteTargetId.
            activity.deleteTargetId = value;
            activity.deleteAttachment(value);
        } else if(resultCode == AppConstants.resultCode124) {
            activity.showDatePicker();
        }
    }
}
