/*
 * Stores the clicked view's PostInfo tag as the adapter's selectedMessage, then calls
 * requestRead(true); the tag must already hold a PostInfo.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.PostInfo;

class MultiSelectClickListener implements View.OnClickListener {
  MultiSelectClickListener(MessageListAdapter inner) {
    this.inner = inner;
  }

  final MessageListAdapter inner;

  @Override
  public void onClick(View v) {
    inner.selectedMessage = (PostInfo)v.getTag();
    inner.requestRead(true);
    return;
  }
}
