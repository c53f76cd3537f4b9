/*
 * Routes clicks from the card-selection screen by view id. The memo icon, comment checkbox, back
 * and apply buttons call straight into the activity. The two mode buttons persist the chosen mode
 * and then switch it. Ids not listed are ignored.
 */
package com.veltetor.teacher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class CardSelectClickListener implements View.OnClickListener {
    final CardSelectActivity activity;

    CardSelectClickListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.good_bad_memo_icon:
                activity.showCommentDialog();
                break;

            case R.id.good_bad_comment_checkbox:
                activity.toggleCommentCheckbox();
                break;

            // The preference write and the mode switch happen only when the mode actually changes,
            // so tapping the already active button does nothing.
            case R.id.good_bad_select_one:
                if (!activity.selectOneMode) {
                    SharedPreferences.Editor sharedEditor = activity.getSharedPreferences(
                            AppConstants.prefsName, Context.MODE_PRIVATE).edit();
                    // commit() writes synchronously, so the stored "giveSingleCard" value is saved
                    // before the screen switches mode.
                    sharedEditor.putBoolean("giveSingleCard", true).commit();
                    activity.switchSelectMode(true);
                }
                break;

            case R.id.good_bad_select_multiple:
                if (activity.selectOneMode) {
                    SharedPreferences.Editor sharedEditor = activity.getSharedPreferences(
                            AppConstants.prefsName, Context.MODE_PRIVATE).edit();
                    sharedEditor.putBoolean("giveSingleCard", false).commit();
                    activity.switchSelectMode(false);
                }
                break;

            case R.id.good_bad_back_btn:
                activity.finish();
                break;

            // Apply uses the same mode flag as the item listener: a single-card submit in single
            // mode, otherwise the multi-card submit.
            case R.id.good_bad_apply_btn:
                if (activity.selectOneMode) {
                    activity.submitSingleFeedback();
                } else {
                    activity.submitSelectedFeedbacks();
                }

                break;
        }
    }
}
