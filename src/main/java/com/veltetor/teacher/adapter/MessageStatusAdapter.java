/*
 * Binds StatusInfo entries to rows showing a recipient's name, a home or student icon and a
 * read-status description. getView recycles rows through a MessageStatusViewHolder kept in the
 * view tag. It then picks one of three states from isConnected and isRead, and each state sets the
 * icon, the description text and both text colors.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.StatusInfo;

import java.util.ArrayList;

public class MessageStatusAdapter extends BaseAdapter {
  private ArrayList<StatusInfo> messages;
  private LayoutInflater inflater;
  private Context context;

  public MessageStatusAdapter(Context context, ArrayList<StatusInfo> items) {
    messages = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;
  }

  @Override
  public int getCount() {
    return messages.size();
  }

  @Override
  public Object getItem(int position) {
    return messages.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MessageStatusViewHolder holder;

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.message_status_item_layout, parent, false);
      holder = new MessageStatusViewHolder();
      holder.name = (TextView) convertView.findViewById(R.id.name);
      holder.description = (TextView) convertView.findViewById(R.id.description);
      holder.image = (ImageView) convertView.findViewById(R.id.image);
      convertView.setTag(holder);
    } else {
      holder = (MessageStatusViewHolder) convertView.getTag();
    }

    StatusInfo message = messages.get(position);

    holder.name.setText(message.getName());

    // Not connected takes precedence over read status: the inactive icon, a fixed not-connected
    // message, and gray name and description, whatever isRead returns.
    if (!message.isConnected()) {
      if (message.isHome())
        holder.image.setImageResource(R.drawable.img_message_home);
      else
        holder.image.setImageResource(R.drawable.img_message_student);

      holder.description.setText(context.getString(R.string.MESSAGE_READ_STATUS_NOT_CONNECTED));
      holder.description.setTextColor(context.getResources().getColor(R.color.mild_gray_font_color));
      holder.name.setTextColor(context.getResources().getColor(R.color.gray_font_color));
    } else {
      // Connected rows use the active variant of the home or student icon.
      if (message.isHome())
        holder.image.setImageResource(R.drawable.img_message_home_active);
      else
        holder.image.setImageResource(R.drawable.img_message_student_active);

      // Read rows show the item's own read-status text in black with the name in a fixed accent
      // color; unread rows show a fixed unread message in dark gray with a black name.
      if (message.isRead()) {
        holder.description.setText(message.getReadStatusText());
        holder.description.setTextColor(Color.BLACK);
        holder.name.setTextColor(Color.parseColor("#19b596"));
      } else {
        holder.description.setText(context.getString(R.string.MESSAGE_READ_STATUS_UNREAD));
        holder.description.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
        holder.name.setTextColor(context.getResources().getColor(R.color.black));
      }
    }

    return convertView;
  }
}
