/*
 * Handles the system download-complete broadcast for the attachment dialog: it reworks the
 * notification for that download id and, when the id is one the dialog started, asks the dialog to
 * open the file. It reads downloadIds and may create the dialog's notificationManager.
 */
package com.veltetor.teacher.component;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.veltetor.teacher.R;

class DownloadCompleteReceiver extends BroadcastReceiver {
    DownloadCompleteReceiver(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            Long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // An id of 0 is the default when the extra is missing, so such broadcasts are ignored.
            if (id == 0) {
                return;
            }
            // When the dialog has started no downloads, nothing is done, not even the notification
            // work below.
            if (owner.downloadIds == null) {
                return;
            }
            if (owner.downloadIds.size() < 1) {
                return;
            }
            if (owner.notificationManager == null) {
                owner.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The notification id is the download id cut to int, e.g. download 5 uses notification
            // 5.
            owner.notificationManager.cancel(((Long) id).intValue());

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon_favicon_teacher)
                    .setContentTitle(context.getString(R.string.APP_NAME))
                    .setTicker(context.getString(R.string.INFO_DOWNLOAD_FINISH));
            notificationBuilder.setAutoCancel(true);
            owner.notificationManager.cancel(((Long) id).intValue());
            owner.notificationManager.notify(((Long) id).intValue(), notificationBuilder.build());
            owner.notificationManager.cancel(((Long) id).intValue());

            int k = 0;

            // Linear search; k becomes 1 only when the finished id is in downloadIds, so downloads
            // the dialog did not start are not opened.
            for (int i = 0; i < owner.downloadIds.size(); ++i) {
                if (((Long) owner.downloadIds.get(i)).longValue() == id.longValue()) {
                    k = 1;
                    break;
                }
            }

            if (k == 0) {
                return;
            }

            owner.openDownloadedFile(id);
        }
    }

    final AttachmentDialog owner;
}
