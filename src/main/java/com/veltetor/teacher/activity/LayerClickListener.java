/*
 * Click handler for the layer item. It passes the source tag "layer", with the item's name and
 * URL, to the activity's logAndOpenUrl, so these taps are logged apart from banner taps.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.model.ScoreInfo;

class LayerClickListener implements View.OnClickListener {
    final SelectCourseActivity activity;
    final ScoreInfo item;

    LayerClickListener(SelectCourseActivity selectCourseActivity, ScoreInfo scoreInfo) {
        this.activity = selectCourseActivity;
        this.item = scoreInfo;
    }

    @Override
    public void onClick(View view) {
        this.activity.logAndOpenUrl("layer", this.item.getName(), this.item.getUrl());
    }
}
