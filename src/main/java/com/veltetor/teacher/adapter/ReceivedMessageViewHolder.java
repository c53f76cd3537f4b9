/*
 * Caches one received-message row's views, including the reply button, and keeps a reference to
 * the adapter that created it.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReceivedMessageViewHolder {
  public TextView senderName;
  public TextView dateTime;
  public TextView contents;
  public TextView replyButton;
  public ImageView newIcon;

  final ReceivedMessageAdapter adapter;

  ReceivedMessageViewHolder(ReceivedMessageAdapter inner) {
    this.adapter = inner;
  }
}
