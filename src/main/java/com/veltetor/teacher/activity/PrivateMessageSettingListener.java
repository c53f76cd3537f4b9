/*
 * Applies the setting result for resultCode126: a data value equal to "Y" sets isRequestAllowed,
 * and any other value, including null, clears it. The tab styles and received tab are then
 * redrawn, and other codes are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class PrivateMessageSettingListener implements ActionListener {

  final PrivateMessageActivity privateMessageActivity;
    
  PrivateMessageSettingListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onAction(String posId, int action, String data) {
    if (action == AppConstants.resultCode126) {
      privateMessageActivity.isRequestAllowed = ("Y".equals(data));
      privateMessageActivity.updateTabStyles();
      privateMessageActivity.showReceivedTabUi();
    }
  }
}
