/*
 * Turns broadcast intents into actions on its BoardViewActivity, and a boolean extra picks the
 * branch. Most branches finish the activity with an AppConstants flag and pass along the received
 * intent.
 */
package com.veltetor.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltetor.teacher.util.AppConstants;

class ActionIntentReceiver extends BroadcastReceiver {

    final BoardViewActivity activity;

    ActionIntentReceiver(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras are tested in a fixed order, so an intent with both board and start_class set
        // takes only the board branch. An intent with none of the four extras set does nothing.
        if (intent.getBooleanExtra("board", false)) {
            // A board intent that carries a link opens baseUrl plus the link and does not finish
            // the activity.
            if (intent.getStringExtra("link") != null) {
                activity.logDebug(activity.baseUrl + intent.getStringExtra("link"));
                activity.openInBrowser(activity.baseUrl + intent.getStringExtra("link"));
            } else {
                activity.finishWithResultIntent(AppConstants.flagBit16384, intent);
            }
        } else if (intent.getBooleanExtra("view_thanks_page", false)) {
            activity.finishWithResultIntent(AppConstants.flagBit1024, intent);
        } else if (intent.getBooleanExtra("view_message_menu", false)) {
            activity.finishWithResultIntent(AppConstants.flagBit4096, intent);
        } else if (intent.getBooleanExtra("start_class", false)) {
            activity.finishWithResultIntent(AppConstants.flagBit2048, intent);
        }
    }
}
