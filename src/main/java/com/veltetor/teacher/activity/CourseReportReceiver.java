/*
 * Finishes a screen with a result code chosen from boolean extras of a received broadcast, passing
 * the intent along with it. Any screen implementing ResultIntentFinisher can use it.
 */
package com.veltetor.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltetor.teacher.util.AppConstants;

/**
 * Turns app-wide broadcasts into a result that finishes the screen (course report or class screen).
 */
class CourseReportReceiver extends BroadcastReceiver {
    final ResultIntentFinisher activity;

    CourseReportReceiver(ResultIntentFinisher activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks run in order and only the first true extra counts, so an intent with both
        // "board" and "start_class" set finishes with flagBit16384. An intent with none of these
        // extras set is ignored.
        if (intent.getBooleanExtra("board", false)) {
            activity.finishWithResultIntent(AppConstants.flagBit16384, intent);
        } else if (intent.getBooleanExtra("view_thanks_page", false)) {
            activity.finishWithResultIntent(AppConstants.flagBit1024, intent);
        } else if (intent.getBooleanExtra("view_message_menu", false)) {
            activity.finishWithResultIntent(AppConstants.flagBit4096, intent);
        } else if (intent.getBooleanExtra("start_class", false)) {
            activity.finishWithResultIntent(AppConstants.flagBit2048, intent);
        }
    }
}
