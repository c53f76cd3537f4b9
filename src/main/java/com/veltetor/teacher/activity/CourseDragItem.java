/*
 * Builds the floating view shown while a course is dragged: it reads the course from the pressed
 * item and restyles the drag view with that course's name.
 */
package com.veltetor.teacher.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.ScheduleInfo;
import com.woxthebox.draglistview.DragItem;

/**
 *
 * Drag item that shows the dragged course's name while drag n drop is in progress.
 */
class CourseDragItem extends DragItem {

    public CourseDragItem(Context context, int layoutId)
    {
        super(context, layoutId);
    }

    @Override
    public void onBindDragView(View clickedView, View dragView) {
        // The clicked item's course_item_btn_layout must carry its ScheduleInfo as tag, since the
        // shown name comes from it.
        final ScheduleInfo course = (ScheduleInfo) clickedView.
                findViewById(R.id.course_item_btn_layout).getTag();
        final TextView dragViewText = (TextView) dragView.findViewById(R.id.course_item_btn_text);
        dragViewText.setText(course.getName());
        // Fixed text colour, left alignment and a rounded background give the drag copy its own
        // look, whatever the clicked item's styling.
        dragViewText.setTextColor(Color.parseColor("#555555"));
        dragViewText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        final View dragItemBtn = dragView.findViewById(R.id.course_item_btn);
        dragItemBtn.setBackgroundResource(R.drawable.mild_gray_round_box);
    }
}
