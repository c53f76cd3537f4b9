/*
 * Turns a tap on an attendance row into a state change for that member, looked up by uid rather
 * than by row position.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.adapter.AttendanceAdapter;
import com.veltetor.teacher.model.MemberInfo;

/**
 *
 * Inner listener for events by pressing attendance list item.
 */
class AttendanceItemClickListener implements AdapterView.OnItemClickListener {
    final AttendanceActivity activity;

    AttendanceItemClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Expects the list's adapter to be an AttendanceAdapter holding MemberInfo items; any
        // other adapter or item type fails the cast.
        final AttendanceAdapter attendanceAdapter = (AttendanceAdapter)adapter.getAdapter();
        final MemberInfo memberInfo = (MemberInfo)attendanceAdapter.getItem(position);
        activity.cycleMemberState(memberInfo.getUid());
    }
}
