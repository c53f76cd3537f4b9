/*
 * Binds MemberInfo entries to selectable rows showing each member's name and score, a highlight
 * for selected members, and two icons for parents and student. getView recycles rows through a
 * MemberSelectViewHolder stored in the view tag. Every bind rewrites each background, visibility
 * and icon, so no state carries over from the row's previous member.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.MemberInfo;

import java.util.ArrayList;

public class MemberSelectAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private ArrayList<MemberInfo> members;

  public MemberSelectAdapter(Context context, ArrayList<MemberInfo> items) {
    members = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return members.size();
  }

  @Override
  public Object getItem(int position) {
    return members.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MemberSelectViewHolder holder;

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.member_select_item_layout, parent, false);
      holder = new MemberSelectViewHolder();
      holder.name = (TextView) convertView.findViewById(R.id.member_select_name);
      holder.parentsIcon = (ImageView) convertView.findViewById(R.id.exist_parents);
      holder.studentIcon = (ImageView) convertView.findViewById(R.id.exist_student);
      holder.layout = (LinearLayout) convertView.findViewById(R.id.member_select_layout);
      convertView.setTag(holder);
    } else {
      holder = (MemberSelectViewHolder) convertView.getTag();
    }

    MemberInfo member = members.get(position);
    // Name and score are joined as name (score); a score of 3 appends " (3)" after the name.
    holder.name.setText(member.getName() + " (" + Integer.toString(member.getScore()) + ")");
    // Both the row layout and the name view get the same background: a fixed highlight color when
    // selected, the white resource otherwise.
    if (member.getSelected()) {
      holder.layout.setBackgroundColor(Color.parseColor("#FFF8a3"));
      holder.name.setBackgroundColor(Color.parseColor("#FFF8a3"));
    } else {
      holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
      holder.name.setBackgroundColor(convertView.getResources().getColor(R.color.white));
    }
    // An empty id hides both icons with INVISIBLE, which still reserves their space in the layout.
    if (member.getId().isEmpty()) {
      holder.parentsIcon.setVisibility(View.INVISIBLE);
      holder.studentIcon.setVisibility(View.INVISIBLE);
    } else {
      holder.parentsIcon.setVisibility(View.VISIBLE);
      holder.studentIcon.setVisibility(View.VISIBLE);
    }
    // Active or inactive image for each of parents and student, chosen whether or not the icon is
    // currently visible.
    if (member.isExistParents())
      holder.parentsIcon.setImageResource(R.drawable.img_message_home_active);
    else
      holder.parentsIcon.setImageResource(R.drawable.img_message_home);
    if (member.isExistStudent())
      holder.studentIcon.setImageResource(R.drawable.img_message_student_active);
    else
      holder.studentIcon.setImageResource(R.drawable.img_message_student);

    return convertView;
  }
}
