/*
 * Listener for the draggable course list that saves the new order only when a drag ends at a
 * different position than it started. For example, a move from 3 to 3 saves nothing, and start and
 * move events are ignored.
 */
package com.veltetor.teacher.activity;

import com.woxthebox.draglistview.DragListView;

class CourseDragListener implements DragListView.DragListListener {
    final SelectCourseActivity activity;

    CourseDragListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onItemDragStarted(int i) {
    }

    @Override
    public void onItemDragging(int i, float f, float f2) {
    }

    @Override
    public void onItemDragEnded(int i, int i2) {
        if (i != i2) {
            this.activity.saveCourseOrder(i, i2);
        }
    }
}
