/*
 * Action listener for PublicMessageActivity's errorDialog: every action closes the dialog if it is
 * showing. After that, resultCode112 reloads the notices and resultCode110 finishes the activity,
 * while any other code only closes the dialog.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class PublicMessageEventListener implements ActionListener {

  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageEventListener(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void onAction(String posId, int action, String data) {
    if (publicMessageActivity.errorDialog != null && publicMessageActivity.errorDialog.isShowing()) {
      publicMessageActivity.errorDialog.dismiss();
    }
    if (action == AppConstants.resultCode112) {
      publicMessageActivity.reloadNotices();
    } else if (action == AppConstants.resultCode110) {
      publicMessageActivity.finish();
    }
  }
}
