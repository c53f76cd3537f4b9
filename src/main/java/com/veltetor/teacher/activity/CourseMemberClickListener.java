package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.model.MemberInfo;

/**
 * A tap on a grid cell toggles that member's selection; the owner's add cell opens the add-member
 * dialog instead.
 */
class CourseMemberClickListener implements AdapterView.OnItemClickListener {
    final CourseActivity activity;

    CourseMemberClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberInfo member = activity.members.get(position);
        if (member.isAddButton()) {
            activity.showAddMemberDialog();
            return;
        }
        activity.toggleMemberSelection(member.getUid());
    }
}
