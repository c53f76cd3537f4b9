/*
 * Copies the clicked reply button's DetailInfo tag into the adapter's selectedMessage, then calls
 * sendReply, which reads that field.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.DetailInfo;

class ReplyClickListener implements View.OnClickListener {
  ReplyClickListener(ReceivedMessageAdapter inner) {
    this.inner = inner;
  }

  final ReceivedMessageAdapter inner;

  @Override
  public void onClick(View v) {
    inner.selectedMessage = (DetailInfo)v.getTag();
    inner.sendReply();
    return;
  }
}
