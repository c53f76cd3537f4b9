/*
 * Handles the system download-complete broadcast for BoardViewActivity. It returns early when the
 * broadcast has no download id or the activity has no recorded downloads. Otherwise it posts an
 * auto-cancel notification for the finished id. It calls onDownloadCompleted only when that id is
 * among the activity's downloadIds.
 */
package com.veltetor.teacher.activity;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.veltetor.teacher.R;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final BoardViewActivity activity;

    DownloadCompleteReceiver(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra yields the default 0, which the next check treats as no download.
            Long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (reference == 0) {
                return;
            }
            if (activity.downloadIds == null) {
                return;
            }
            if (activity.downloadIds.size() < 1) {
                return;
            }
            if (activity.notificationManager == null) {
                // The notification manager is fetched lazily and stored on the activity, so later
                // broadcasts reuse it.
                activity.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The download id, cast to int, serves as the notification id for each cancel and
            // notify call below.
            activity.notificationManager.cancel(reference.intValue());

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon_favicon_teacher)
                    .setContentTitle(context.getString(R.string.APP_NAME))
                    .setTicker(context.getString(R.string.INFO_DOWNLOAD_FINISH));
            notificationBuilder.setAutoCancel(true);

            activity.notificationManager.cancel(reference.intValue());
            activity.notificationManager.notify(reference.intValue(), notificationBuilder.build());
            activity.notificationManager.cancel(reference.intValue());

            // Only downloads started by this activity are handled
            for (int i = 0; i < activity.downloadIds.size(); i++) {
                // Ids are compared as long values, and the loop breaks at the first match, so
                // onDownloadCompleted runs at most once per broadcast.
                if (activity.downloadIds.get(i).longValue() == reference.longValue()) {
                    activity.onDownloadCompleted(reference);
                    break;
                }
            }
        }
    }
}
