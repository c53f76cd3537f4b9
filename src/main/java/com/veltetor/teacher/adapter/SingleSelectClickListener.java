/*
 * Stores the clicked view's PostInfo tag as the adapter's selectedMessage and calls
 * requestRead(false), where MultiSelectClickListener passes true.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.PostInfo;

class SingleSelectClickListener implements View.OnClickListener {
  SingleSelectClickListener(MessageListAdapter inner) {
    this.inner = inner;
  }

  final MessageListAdapter inner;

  @Override
  public void onClick(View v) {
    inner.selectedMessage = (PostInfo)v.getTag();
    inner.requestRead(false);
    return;
  }
}
