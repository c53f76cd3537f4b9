/*
 * Close button listener that finishes PublicMessageActivity with flagBit8 through finishWithCode,
 * the same result the broadcast receiver sends for the thanks page and message menu cases.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.util.AppConstants;

class PublicMessageCloseClickListener implements View.OnClickListener {

  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageCloseClickListener(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  } 
  
  @Override
  public void onClick(View v) {
    publicMessageActivity.finishWithCode(AppConstants.flagBit8);
  }
}
