/*
 * Finishes the HomeWow activity on click through finishWithCode(flagBit8), the same code the
 * broadcast receiver uses for its thanks-page and message-menu extras.
 */
package com.veltetor.teacher.activity;

import static com.veltetor.teacher.util.AppConstants.flagBit8;

import android.view.View;

class HomeWowFinishClickListener implements View.OnClickListener {

    final HomeWowActivity activity;

    HomeWowFinishClickListener(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithCode(flagBit8);
    }
}
