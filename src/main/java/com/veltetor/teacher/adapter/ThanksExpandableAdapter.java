/*
 * Backs an expandable list in which each group is a date string and each child is a ProfileData
 * row. groupDates and childItems are parallel lists, so the childItems entry at index i holds the
 * children shown under date i. Each child row has a card container; a click on it goes through
 * UnitClickListener to openCardSelect. openCardSelect acts only while setEditable(true) is in
 * effect, and then either shows a toast or launches CardSelectActivity for a result.
 */
package com.veltetor.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.activity.CardSelectActivity;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.ProfileData;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

public class ThanksExpandableAdapter extends BaseExpandableListAdapter {
  private LayoutInflater inflater = null;
  private ArrayList<String> groupDates = null;
  /**
   * Needs one inner list per group date; getChildrenCount and getChild index it by group position.
   */
  private ArrayList<ArrayList<ProfileData>> childItems = null;
  /**
   * Shared by group and child views and overwritten on each bind, so it refers only to the row
   * most recently bound.
   */
  private RowHolder holder = null;
  private Context context = null;
  /**
   * False until setEditable is called; it controls the card background and whether openCardSelect
   * acts.
   */
  private boolean editable;
  private String classId;

  public ThanksExpandableAdapter(Context context, ArrayList<String> groupDates, ArrayList<ArrayList<ProfileData>> childItems, String cid) {
    inflater = LayoutInflater.from(context);

    this.groupDates = groupDates;
    this.childItems = childItems;
    this.context = context;
    this.classId = cid;
  }

  @Override
  protected void finalize() throws Throwable {
    releaseReferences();
    super.finalize();
  }

  private void releaseReferences() {
    inflater = null;
    childItems = null;
    groupDates = null;
    holder = null;
    context = null;
  }

  /**
   * notifyDataSetChanged makes the visible rows rebind with the new backgrounds.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    notifyDataSetChanged();
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public int getGroupCount() {
    return groupDates.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return childItems.get(groupPosition).size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groupDates.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return childItems.get(groupPosition).get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Child ids are only the child position, so they repeat across groups; hasStableIds reports
    // false.
    return childPosition;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Rows are not selectable; clicks are handled by the card container's own listener.
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    // Group and child rows inflate different layouts but share the RowHolder type; group rows fill
    // only titleView.
    if (convertView == null) {
      holder = new RowHolder(this);

      convertView = inflater.inflate(R.layout.thanks_item_layout1, parent, false);
      holder.titleView = (TextView)convertView.findViewById(R.id.thanks_item_date_text);

      convertView.setTag(holder);
    } else {
      holder = (RowHolder)convertView.getTag();
    }

    holder.titleView.setText((String)getGroup(groupPosition));

    return convertView;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    if (convertView == null) {
      holder = new RowHolder(this);

      convertView = inflater.inflate(R.layout.thanks_item_layout2, parent, false);
      holder.countView = (TextView)convertView.findViewById(R.id.thanks_item_what);
      holder.subtitleView = (TextView)convertView.findViewById(R.id.thanks_item_when);
      holder.typeView = (TextView)convertView.findViewById(R.id.thanks_item_where);
      holder.dateView = (TextView)convertView.findViewById(R.id.thanks_item_who);
      holder.container = (LinearLayout)convertView.findViewById(R.id.thanks_assign_card);

      convertView.setTag(holder);
    } else {
      holder = (RowHolder)convertView.getTag();
    }

    ProfileData item = (ProfileData)getChild(groupPosition, childPosition);

    if (item != null) {
      holder.countView.setText(item.getWebsite());
      holder.subtitleView.setText(item.getRegion());
      holder.typeView.setText(item.getAddress());
      holder.dateView.setText(Html.fromHtml("<b>" + item.getSchoolName() + "</b><font color='#000000'>" + context.getString(R.string.WHOSE_PARENTS) + "</font>"));

      // The card button is hidden once feedback has already been issued.
      if (editable) {
        // Visibility depends only on isEnabled, and enabled items hide the container in both
        // modes; editable only picks the background, blue when editable and gray otherwise.
        if (item.isEnabled()) {
          holder.container.setBackgroundResource(R.drawable.blue_round_button);
          holder.container.setVisibility(View.INVISIBLE);
        } else {
          holder.container.setBackgroundResource(R.drawable.blue_round_button);
          holder.container.setVisibility(View.VISIBLE);
        }
      } else {
        if (item.isEnabled()) {
          holder.container.setBackgroundResource(R.drawable.gray_round_box);
          holder.container.setVisibility(View.INVISIBLE);
        } else {
          holder.container.setBackgroundResource(R.drawable.gray_round_box);
          holder.container.setVisibility(View.VISIBLE);
        }
      }
      // The tag lets UnitClickListener hand this item to openCardSelect; a new listener is
      // attached on every bind.
      holder.container.setTag(item);
      holder.container.setOnClickListener(new UnitClickListener(this));
    }

    return convertView;
  }

  void openCardSelect(ProfileData item) {
    // Clicks do nothing while the adapter is not editable.
    if (!editable)
      return;

    // Enabled items only show a toast; others start CardSelectActivity with the class id plus the
    // item's subject and title as the members and sequence extras.
    if (item.isEnabled()) {
      ApplicationController.getInstance().showToast(context.getString(R.string.WARN_ALREADY_ISSUED_FEEDBACK));
    } else {
      // The context must be an Activity, because it is cast to start the screen for resultCode210;
      // the result returns to that Activity's onActivityResult.
      Intent intent = new Intent(context, CardSelectActivity.class);
      intent.putExtra("cid", classId);
      intent.putExtra("members", item.getSubject());
      intent.putExtra("sequence", item.getTitle());
      ((Activity)context).startActivityForResult(intent, AppConstants.resultCode210);
    }
  }
}
