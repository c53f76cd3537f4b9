package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.model.ScoreInfo;

class CourseClickListener implements View.OnClickListener {
    final SelectCourseActivity activity;
    final ScoreInfo item;

    CourseClickListener(SelectCourseActivity selectCourseActivity, ScoreInfo scoreInfo) {
        this.activity = selectCourseActivity;
        this.item = scoreInfo;
    }

    @Override
    public void onClick(View view) {
        // Selects by uid, so the item's list position at click time does not matter.
        this.activity.selectCourseByUid(this.item.getUid());
    }
}
