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
        // The layer's close button: the layer slides away and its view code is remembered.
        this.activity.dismissLayer(this.item.getViewLogCode());
    }
}
