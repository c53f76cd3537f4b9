/*
 * Routes message actions to PublicMessageActivity by action code; codes other than 116, 117 and
 * 152 are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * resultCode116 loads the message named by data, and 117 passes data to openModifyMessage.
 */
class PublicMessageEventHandler implements ActionListener {

  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageEventHandler(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void onAction(String posId, int action, String data) {
    if (action == AppConstants.resultCode116) {
      publicMessageActivity.loadMessage(data);
    } else if (action == AppConstants.resultCode117) {
      publicMessageActivity.openModifyMessage(data);
    } else if (action == AppConstants.resultCode152) {
      // resultCode152 opens the share dialog for data. The flag is true only when posId is exactly
      // "PARENTS", and a null posId gives false because equals is called on the literal.
      if ("PARENTS".equals(posId)) {
        publicMessageActivity.showShareDialog(data, true);
      } else {
        publicMessageActivity.showShareDialog(data, false);
      }
    }
  }

}
