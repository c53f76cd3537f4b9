/*
 * Holds the views of one course-list row and turns a tap on the whole row into navigation. The
 * constructor looks up each child once by id. CourseItemAdapter.bindCourseItem then rewrites these
 * views on every bind and tags the button layout with the ScheduleInfo that onItemClicked reads
 * back.
 */
package com.veltetor.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.ScheduleInfo;
import com.veltetor.teacher.util.AppConstants;
import com.woxthebox.draglistview.DragItemAdapter;

public class CourseItemViewHolder extends DragItemAdapter.ViewHolder {
    public LinearLayout   buttonLayout;
    public RelativeLayout button;
    public TextView       buttonText;
    public TextView       newBadge;
    public ImageView      reorderIcon;
    public ImageView      deleteIcon;
    public LinearLayout   addLayout;
    public LinearLayout   bottomLayout;
    public LinearLayout   downloadGuide;
    public LinearLayout   teacherResources;
    final CourseItemAdapter adapter;

    public CourseItemViewHolder(CourseItemAdapter adapter, final View itemView) {
        // The drag handle id and long-press setting come from the adapter, so they are fixed once
        // the holder is built.
        super(itemView, adapter.dragHandleId, adapter.dragOnLongPress);
        this.adapter = adapter;

        // The inflated layout must contain these ids with these view types; a wrong type throws
        // here, and a missing id leaves a null that fails during binding.
        buttonLayout = (LinearLayout) itemView.findViewById(R.id.course_item_btn_layout);
        buttonText   = (TextView) itemView.findViewById(R.id.course_item_btn_text);
        newBadge     = (TextView) itemView.findViewById(R.id.course_item_new);
        button       = (RelativeLayout) itemView.findViewById(R.id.course_item_btn);
        reorderIcon  = (ImageView) itemView.findViewById(R.id.course_item_reorder);
        deleteIcon   = (ImageView) itemView.findViewById(R.id.course_item_delete);
        addLayout    = (LinearLayout) itemView.findViewById(R.id.course_item_add);
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);

        downloadGuide = (LinearLayout) itemView.findViewById(R.id.download_guide);
        teacherResources = (LinearLayout) itemView.findViewById(R.id.teacher_resources);
    }

    @Override
    public void onItemClicked(View view) {

        // The tag is looked up inside the clicked view, so that view must contain the button
        // layout; a missing tag, or a null or empty channel id, navigates nowhere.
        ScheduleInfo course = (ScheduleInfo) view.
                findViewById(R.id.course_item_btn_layout).getTag();

        if (course == null)
            return;

        String channelId = course.getChannelId();

        if (channelId != null && !channelId.isEmpty()) {
            adapter.navigator.onAction("",
                    AppConstants.actionNavigate, channelId);
        }
    }

    @Override
    public boolean onItemLongClicked(View view) {
        // Returning true marks every long click as consumed by this holder.
        return true;
    }
}
