/*
 * Click listener that opens the member select menu through showMemberSelectMenu on every click,
 * whichever view was clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class PrivateMessageClickListener implements View.OnClickListener {

  final PrivateMessageActivity privateMessageActivity;
  
  PrivateMessageClickListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onClick(View view) {
    privateMessageActivity.showMemberSelectMenu();
  }
}
