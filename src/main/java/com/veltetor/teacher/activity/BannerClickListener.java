/*
 * Click handler for a banner item. It passes the fixed source tag "banner", with the item's name
 * and URL, to the activity's logAndOpenUrl.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.model.ScoreInfo;

class BannerClickListener implements View.OnClickListener {
    final SelectCourseActivity activity;
    final ScoreInfo item;

    BannerClickListener(SelectCourseActivity selectCourseActivity, ScoreInfo scoreInfo) {
        this.activity = selectCourseActivity;
        this.item = scoreInfo;
    }

    @Override
    public void onClick(View view) {
        this.activity.logAndOpenUrl("banner", this.item.getName(), this.item.getUrl());
    }
}
