/*
 * Action listener for PrivateMessageActivity's messageDialog: resultCode112 reloads everything
 * through refreshAll, and resultCode110 finishes the activity.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class PrivateMessageDialogListener implements ActionListener {

  final PrivateMessageActivity privateMessageActivity;
    
  PrivateMessageDialogListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onAction(String posId, int action, String data) {
    // Every action closes the dialog first; the null check covers an action that arrives before
    // the dialog exists, and any other code only closes it.
    if (privateMessageActivity.messageDialog != null && privateMessageActivity.messageDialog.isShowing()) {
      privateMessageActivity.messageDialog.dismiss();
    }
    if (action == AppConstants.resultCode112) {
      privateMessageActivity.refreshAll();
    } else if (action == AppConstants.resultCode110) {
      privateMessageActivity.finish();
    }
  }
}
