/*
 * Receiver for the system download-complete broadcast. It posts an auto-cancelling notification
 * for the finished download. If the download id is one the activity started, it also opens the
 * downloaded file. The notification id is the download id cut to an int, and the activity's
 * notification manager is fetched on the first broadcast that gets this far.
 */
package com.veltetor.teacher.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.veltetor.teacher.R;

class DownloadCompleteReceiver2 extends BroadcastReceiver {
    final SelectCourseActivity activity;

    DownloadCompleteReceiver2(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            Long valueOf = Long.valueOf(intent.getLongExtra("extra_download_id", 0L));
            // getLongExtra returns 0 when the id extra is absent. A null or empty id list means
            // the activity has no pending download. Either case returns before any notification
            // work.
            if (valueOf.longValue() == 0 || this.activity.downloadIds == null || this.activity.downloadIds.size() < 1) {
                return;
            }
            if (this.activity.notificationManager == null) {
                this.activity.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            this.activity.notificationManager.cancel(valueOf.intValue());
            NotificationCompat.Builder autoCancel = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_icon_favicon_teacher).setContentTitle(context.getString(R.string.APP_NAME)).setTicker(context.getString(R.string.INFO_DOWNLOAD_FINISH));
            autoCancel.setAutoCancel(true);
            this.activity.notificationManager.cancel(valueOf.intValue());
            this.activity.notificationManager.notify(valueOf.intValue(), autoCancel.build());
            this.activity.notificationManager.cancel(valueOf.intValue());
            // The list is searched in order, and the first match opens the file and returns. An id
            // not in the list leaves the loop with no file opened.
            for (int i = 0; i < this.activity.downloadIds.size(); i++) {
                if (this.activity.downloadIds.get(i).longValue() == valueOf.longValue()) {
                    this.activity.openDownloadedFile(valueOf);
                    return;
                }
            }
        }
    }
}
