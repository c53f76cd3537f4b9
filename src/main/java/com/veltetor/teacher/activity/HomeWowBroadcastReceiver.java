/*
 * Finishes the HomeWow activity in response to a broadcast, choosing how from the intent's boolean
 * extras.
 */
package com.veltetor.teacher.activity;

import static com.veltetor.teacher.util.AppConstants.flagBit16384;
import static com.veltetor.teacher.util.AppConstants.flagBit2048;
import static com.veltetor.teacher.util.AppConstants.flagBit8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeWowBroadcastReceiver extends BroadcastReceiver {

    final HomeWowActivity activity;

    HomeWowBroadcastReceiver(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean boardFlag = intent.getBooleanExtra("board", false);
        if (boardFlag) {
            activity.finishWithIntent(flagBit16384, intent);
            return;
        }
        boolean viewThanksPage = intent.getBooleanExtra("view_thanks_page", false);
        if (viewThanksPage) {
            activity.finishWithCode(flagBit8);
            return;
        }
        boolean viewMessageMenu = intent.getBooleanExtra("view_message_menu", false);
        if (viewMessageMenu) {
            activity.finishWithCode(flagBit8);
            return;
        }
        boolean startClass = intent.getBooleanExtra("start_class", false);
        if (startClass) {

            activity.finishWithIntent(flagBit2048, intent);
        }
    }
}
