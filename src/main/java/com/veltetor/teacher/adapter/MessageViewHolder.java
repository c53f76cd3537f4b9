package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a message row's views. One holder is created per inflated row and kept in its tag.
 */
class MessageViewHolder {
  public LinearLayout itemLayout;
  public TextView titleText;
  public TextView titleText2;
  public ImageView envelopeImage;
  public TextView readText;
  public TextView contentsText;
  public TextView subMenuButton;
  public TextView commentText;
  public ImageView commentNewImage;
  public LinearLayout commentLayout;
  public TextView attachmentIcon;
  public TextView attachmentCount;
  public TextView parentReadText;
  public TextView studentReadText;
  public LinearLayout parentReadLayout;
  public LinearLayout studentReadLayout;

  final MessageListAdapter adapter;

  MessageViewHolder(MessageListAdapter inner) {
    this.adapter = inner;
  }
}
