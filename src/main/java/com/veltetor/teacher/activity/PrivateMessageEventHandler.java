/*
 * Routes actions from a message item to PrivateMessageActivity by action code; posId is not read.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * resultCode116 deletes the message named by data, 117 passes data to openEditMessage, and 145
 * hides sendNewIcon. Other codes are ignored.
 */
class PrivateMessageEventHandler implements ActionListener {

  final PrivateMessageActivity privateMessageActivity;
  
  PrivateMessageEventHandler(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onAction(String posId, int action, String data) {
    if (action == AppConstants.resultCode116) {
      // data is passed on unchanged, with no null or empty check here.
      privateMessageActivity.deleteMessage(data);
    } else if (action == AppConstants.resultCode117) {
      privateMessageActivity.openEditMessage(data);
    } else if (action == AppConstants.resultCode145) {
      // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
      privateMessageActivity.sendNewIcon.setVisibility(View.INVISIBLE);
    }
  }
}
