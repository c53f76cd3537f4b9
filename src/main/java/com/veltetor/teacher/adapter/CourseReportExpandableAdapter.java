/*
 * Supplies a two-level expandable report list in which each group is a date string and each child
 * an AccountSettings entry shown through four text views. groups and children are parallel lists,
 * with children.get(i) holding the entries under groups.get(i), so both must have the same length.
 * Group and child rows use separate layouts, and each caches a CourseReportDetailViewHolder in its
 * view tag. setShowTime chooses whether the first child line also carries the nickname.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.AccountSettings;

import java.util.ArrayList;

public class CourseReportExpandableAdapter extends BaseExpandableListAdapter {
    private Context                             context       = null;
    /**
     * Scratch reference reassigned on every getGroupView or getChildView call; each row's own
     * holder lives in its view tag.
     */
    private CourseReportDetailViewHolder        holder        = null;
    private LayoutInflater                      inflater      = null;
    private ArrayList<String>                   groups        = null;
    private ArrayList<ArrayList<AccountSettings>> children    = null;
    private boolean                             showTime      = true;

    protected void finalize() throws Throwable {
        releaseResources();
        super.finalize();
    }

    /**
     * Drops the adapter's references and resets showTime; it is called only from finalize.
     */
    private void releaseResources() {
        inflater       = null;
        children       = null;
        groups         = null;
        holder         = null;
        context        = null;
        showTime       = true;
    }

    public CourseReportExpandableAdapter(Context context,
        ArrayList<String> groups, ArrayList<ArrayList<AccountSettings>> children) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    /**
     * Read in getChildView, so a change shows only once child rows are rebuilt.
     */
    public void setShowTime(boolean flag) {
        showTime = flag;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An index past the end of children throws, which is why children needs an entry for every
        // group.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; hasStableIds returns false
        // so the list does not treat them as lasting identities.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
        View convertView, ViewGroup parent) {
        View view = convertView;

        // The list passes group views back only to getGroupView and child views only to
        // getChildView, so each tag cast finds the holder type made with that layout.
        if(view == null) {
            holder = new CourseReportDetailViewHolder(this);
            view = inflater.inflate(R.layout.course_report_detail_item_layout1,
                parent, false);
            holder.dateText = (TextView)view.
                findViewById(R.id.course_report_detail_item_date_text);

            view.setTag(holder);
        } else {
            holder = (CourseReportDetailViewHolder)view.getTag();
        }

        holder.dateText.setText((String)getGroup(groupPosition));

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
        boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;

        if(view == null) {
            holder = new CourseReportDetailViewHolder(this);
            view = inflater.inflate(R.layout.course_report_detail_item_layout2,
                parent, false);
            holder.timeText = (TextView)view.
                findViewById(R.id.course_report_detail_item_time_text);
            holder.contentText = (TextView)view.
                findViewById(R.id.course_report_detail_item_content_text);
            holder.memoText = (TextView)view.
                findViewById(R.id.course_report_detail_item_memo_text);
            holder.ownerText = (TextView)view.
                findViewById(R.id.course_report_detail_item_owner);

            view.setTag(holder);
        } else {
            holder = (CourseReportDetailViewHolder)view.getTag();
        }

        // The memo line shows getPhone, which must not be null because of the isEmpty check below.
        String memo = ((AccountSettings)getChild(groupPosition, childPosition)).getPhone();

        // With showTime, a child with user id u1 and nickname Ann reads "u1 Ann"; without it, just
        // "u1".
        if(showTime) {
            holder.timeText.setText(((AccountSettings)getChild(groupPosition,
            childPosition)).getUserId() + " " + ((AccountSettings)getChild(groupPosition,
            childPosition)).getNickname());
        } else {
            holder.timeText.setText(((AccountSettings)getChild(groupPosition,
            childPosition)).getUserId());
        }

        holder.contentText.setText(((AccountSettings)getChild(groupPosition,
            childPosition)).getEmail());
        holder.memoText.setText(memo);

        // The content text takes the positive colour when notifications are enabled and the
        // negative colour otherwise.
        if(((AccountSettings)getChild(groupPosition,
            childPosition)).isNotifyEnabled()) {
            holder.contentText.setTextColor(context.getResources().
                getColor(R.color.positive_color));
        } else {
            holder.contentText.setTextColor(context.getResources().
                getColor(R.color.negative_color));
        }

        // An empty memo collapses its line to zero height; any other value lets the line wrap its
        // content.
        if(memo.isEmpty()) {
            holder.memoText.getLayoutParams().height = 0;
        } else {
            holder.memoText.getLayoutParams().height =
                ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        holder.ownerText.setText(((AccountSettings)getChild(groupPosition,
            childPosition)).getLanguage());

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected or clicked.
        return false;
    }
}
