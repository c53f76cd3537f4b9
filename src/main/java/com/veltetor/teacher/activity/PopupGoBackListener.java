/*
 * Action callback that moves PopupActivity's webView one entry back in its history each time the
 * action fires.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.AttachmentActionCallback;

class PopupGoBackListener implements AttachmentActionCallback {

  final PopupActivity popupActivity;
  
  PopupGoBackListener(PopupActivity popupActivity) {
    this.popupActivity = popupActivity;
  }
  
  @Override
  public void onAction() {
    popupActivity.webView.goBack();
  }
}
