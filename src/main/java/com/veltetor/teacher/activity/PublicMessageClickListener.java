/*
 * Click listener that calls PublicMessageActivity.openWriteMessage on every click, whichever view
 * it is attached to.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class PublicMessageClickListener implements View.OnClickListener {

  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageClickListener(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void onClick(View v) {
    PublicMessageActivity activity = publicMessageActivity;
    activity.openWriteMessage();
  }
}
