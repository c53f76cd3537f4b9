/*
 * Binds DetailInfo messages to received-message rows with sender, time, contents, a new-message
 * icon and a reply button. Each reply button carries its row's message as its tag.
 * ReplyClickListener copies that tag into selectedMessage and calls sendReply, which passes the
 * message's fields to the ActionListener given to the constructor. Row views are recycled through
 * a ReceivedMessageViewHolder kept in the view tag.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.model.DetailInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

public class ReceivedMessageAdapter extends ArrayAdapter {
  private LayoutInflater inflater = null;
  private ArrayList<DetailInfo> messages = null;
  /**
   * Refers only to the holder of the row most recently bound; each getView overwrites it before
   * use.
   */
  private ReceivedMessageViewHolder holder = null;
  private Context context = null;
  private ActionListener sender;
  /**
   * Written by ReplyClickListener immediately before sendReply reads it.
   */
  DetailInfo selectedMessage;

  @Override
  public Object getItem(int position) {
    return getMessage(position);
  }

  /**
   * ArrayAdapter receives the same list, but count and items are served from the messages field.
   */
  public ReceivedMessageAdapter(Context context, int resource, ArrayList<DetailInfo> objects, ActionListener sender) {
    super(context, resource, objects);

    inflater = LayoutInflater.from(context);
    messages = objects;
    this.context = context;
    this.sender = sender;
  }

  @Override
  protected void finalize() throws Throwable {
    // releaseReferences nulls every field except sender and selectedMessage, and it runs only from
    // finalize.
    releaseReferences();
    super.finalize();
  }

  private void releaseReferences() {
    inflater = null;
    messages = null;
    holder = null;
    context = null;
  }

  @Override
  public int getCount() {
    return messages.size();
  }

  public DetailInfo getMessage(int location) {
    return messages.get(location);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      holder = new ReceivedMessageViewHolder(this);

      convertView = inflater.inflate(R.layout.received_message_item_layout, parent, false);
      holder.senderName = (TextView)convertView.findViewById(R.id.received_message_sender);
      holder.dateTime = (TextView)convertView.findViewById(R.id.received_message_datetime);
      holder.contents = (TextView)convertView.findViewById(R.id.received_message_contents);
      holder.replyButton = (TextView)convertView.findViewById(R.id.received_message_reply);
      holder.newIcon = (ImageView)convertView.findViewById(R.id.received_message_new);
      // One listener per inflated row; it reads the clicked button's tag, so it needs no row
      // position.
      holder.replyButton.setOnClickListener(new ReplyClickListener(this));

      convertView.setTag(holder);
    } else {
      holder = (ReceivedMessageViewHolder)convertView.getTag();
    }

    DetailInfo message = getMessage(position);
    // Re-tagged on every bind so a recycled button refers to its current message.
    holder.replyButton.setTag(message);
    // Unreplied messages show the reply label on a blue button; replied ones show the done label
    // on gray.
    if (!message.isReplied()) {
      holder.replyButton.setText(context.getString(R.string.Z01602_REPLY));
      holder.replyButton.setBackgroundResource(R.drawable.blue_round_button);
    } else {
      holder.replyButton.setText(context.getString(R.string.Z01602_REPLY_DONE));
      holder.replyButton.setBackgroundResource(R.drawable.gray_round_button);
    }

    // Read messages hide the new icon and drop its bitmap; unread ones show it.
    if (message.isRead()) {
      holder.newIcon.setVisibility(View.INVISIBLE);
      holder.newIcon.setImageBitmap(null);
    } else {
      holder.newIcon.setVisibility(View.VISIBLE);
      holder.newIcon.setImageResource(R.drawable.img_mobile_new_red_36);
    }
    holder.contents.setText(message.getContents());
    holder.dateTime.setText(message.getDateTime());
    holder.senderName.setText(buildSenderLabel(message));

    return convertView;
  }

  @SuppressWarnings("deprecation")
  private Spanned buildSenderLabel(final DetailInfo message) {
    // PARENTS senders get the WHOSE_PARENTS suffix after the bold name; any other sender type,
    // null included, is labeled as a student in parentheses.
    if ("PARENTS".equals(message.getSenderType()))
      return Html.fromHtml("<b>" + message.getSenderName() + "</b><font color='#000000'>" + context.getString(R.string.WHOSE_PARENTS) + "</font>");
    else
      return Html.fromHtml("<b>" + message.getSenderName() + "</b><font color='#000000'> (" + context.getString(R.string.STUDENT) + ")</font>");
  }

  // The listener receives the message fields joined by a fixed separator.
  final void sendReply() {
    // A replied message sends the member uid and reply id with resultCode128. An unreplied one
    // sends the contents as the first argument and member uid, message id and sender type with
    // resultCode127. No field may contain the separator, or the receiver cannot split the fields
    // apart.
    if (selectedMessage.isReplied())
      sender.onAction(getClass().getName(), AppConstants.resultCode128, selectedMessage.getMemberUid() + "<<<<---->>>>" + selectedMessage.getReplyId());
    else
      sender.onAction(selectedMessage.getContents(), AppConstants.resultCode127, selectedMessage.getMemberUid() + "<<<<---->>>>" + selectedMessage.getParentId() + "<<<<---->>>>" + selectedMessage.getSenderType());

    return;
  }
}
