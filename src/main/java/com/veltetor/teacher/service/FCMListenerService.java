/*
 * Turns Firebase data messages into a single system notification, unless the stored push switch is
 * off. onMessageReceived checks that switch and passes a non-empty data map to showNotification.
 * showNotification chooses an Intent from the action key and the JSON in extra, and builds the
 * text from title, type and message. It can add a downloaded big picture, and it applies sound or
 * vibration from a second stored preference. createNotificationBuilder supplies the builder, and
 * onNewToken passes new tokens to the application controller.
 */
package com.veltetor.teacher.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMListenerService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
    	// Only the data payload is read; a message whose data map is empty shows nothing.
    	Map<String, String> data = remoteMessage.getData();
        SharedPreferences sp = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
        // The push switch of the push settings dialog defaults to on. When it is off, messages are
        // dropped before any parsing.
        boolean enabled = sp.getBoolean(AppConstants.prefPushAlarm, true);
        if (!enabled) return;
		if(!data.isEmpty()) {
			showNotification(data);
       	}
	}

	private void showNotification(Map<String, String> data) {
        String imgUrl = "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification here is posted under id 1, so the previous one is removed first and a
        // new push replaces it instead of stacking.
        notificationManager.cancel(1);

        String action = data.get("action");
        String extra = data.get("extra");

        String link = "";
        // If extra is null, is not JSON or has no link key, the exception is swallowed and link
        // stays empty. Each key read below follows the same pattern.
        try {
            JSONObject jsonObject = new JSONObject(extra);
            link = jsonObject.getString("link");
        } catch (Exception ignore) {}

        String title = data.get("title");
        if (title == null || title.isEmpty()) {
            title = getString(R.string.APP_NAME);
        }

        // A message with no action shows nothing, but the cancel above has already removed any
        // notification on screen.
        if (action == null) return;
        Intent intent;

        if ("view".equals(action)) {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.putExtra("board", true);
            String course_uid = "";
            try {
                JSONObject jsonObject = new JSONObject(extra);
                course_uid = jsonObject.getString("course_uid");
            } catch (Exception ignore) {}
            intent.putExtra("course_uid", course_uid);
            intent.putExtra("link", link);
        } else if ("view_thanks_page".equals(action)) {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.putExtra("view_thanks_page", true);
            String course_uid = "";
            try {
                JSONObject jsonObject = new JSONObject(extra);
                course_uid = jsonObject.getString("target");
            } catch (Exception ignore) {}
            intent.putExtra("course_uid", course_uid);
        } else if ("view_message_menu".equals(action)) {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.putExtra("view_message_menu", true);
            String course_uid;
            boolean isRequest;
            try {
                JSONObject jsonObject = new JSONObject(extra);
                course_uid = jsonObject.has("target") ? jsonObject.getString("target") : "";
                // isRequest is true only for the exact string Y. A missing request key gives
                // false, and a missing target gives an empty string.
                isRequest = jsonObject.has("request") ? "Y".equals(jsonObject.getString("request")) : false;
            } catch (Exception ignore) {
                course_uid = "";
                isRequest = false;
            }
            intent.putExtra("course_uid", course_uid);
            intent.putExtra("isRequest", isRequest);
        } else if ("open_link".equals(action)) {
            // Opens the url in whatever app handles it; when extra gives no url, an empty URI is
            // used.
            intent = new Intent(Intent.ACTION_VIEW);
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(extra);
                url = jsonObject.getString("url");
            } catch (Exception ignore) {}
            intent.setData(Uri.parse(url));
        } else if ("launch_app".equals(action)) {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        } else {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }

        // Casting the millisecond clock to int keeps only its low 32 bits, so the value may be
        // negative. As the request code, it gives each push its own PendingIntent instead of one
        // whose extras FLAG_UPDATE_CURRENT keeps overwriting.
        int pushId = (int) System.currentTimeMillis();

        // setFlags replaces any flags already on the launch intent. If the target activity is
        // already on top, it receives the new intent and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent =  PendingIntent.getActivity(this, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String type = data.get("type");
        String typeString = "";
        if (type != null) {
            // For example, a type of " exam " gives the prefix "[exam] ", while a blank type adds
            // nothing.
            type = type.trim();
            if (!type.isEmpty()) {
                typeString = "[" + type + "] ";
            }
        }

        NotificationCompat.Builder builder = createNotificationBuilder(notificationManager)
                .setSmallIcon(R.drawable.apppush_teacher)
                .setContentTitle(title)
                .setTicker(data.get("message"))
                .setContentText(typeString + data.get("message"));

        // notification holds a JSON string. title, content and image are each parsed in their own
        // try, so one missing key leaves the others readable.
        String notification = data.get("notification");
        if (notification != null && !notification.isEmpty()) {
            String notiTitle = "";
            String notiMessage = "";

            try {
                notiTitle = new JSONObject(notification).getString("title");
            } catch (JSONException ignore) {}

            try {
                notiMessage = new JSONObject(notification).getString("content");
            } catch (JSONException ignore) {}

            try {
                imgUrl = new JSONObject(notification).getString("image");
            } catch (JSONException ignore) {}

            // Empty values fall back to the app name and to the same type-prefixed message used as
            // the plain text.
            if(notiTitle.isEmpty()) notiTitle = getString(R.string.APP_NAME);
            if(notiMessage.isEmpty()) notiMessage = typeString + data.get("message");

            if(!imgUrl.isEmpty()){
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(notiTitle);
                bigPictureStyle.setSummaryText(notiMessage);

                // The picture is fetched synchronously; FirebaseMessagingService calls
                // onMessageReceived off the main thread. A malformed URL or a failed download
                // throws IOException, and the notification then stays plain, with no style and no
                // raised priority.
                try (InputStream imgStream = new URL(imgUrl).openConnection().getInputStream()) {
                    bigPictureStyle.bigPicture(BitmapFactory.decodeStream(imgStream));

                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    builder.setStyle(bigPictureStyle);
                } catch (IOException ignore) {}
            }
        }

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        // The yellow light blinks three seconds on and three seconds off.
        builder.setLights(Color.YELLOW, 3000, 3000);

        SharedPreferences pf = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
        // A missing or unrecognised mode matches none of the branches below, so no sound or
        // vibration is added, the same as SILENCE.
        String pushMode = pf.getString(AppConstants.prefPushNotificationType, "SILENCE");

        if (!"SILENCE".equals(pushMode)) {
            if ("VIBRATION".equals(pushMode)) {
                // The first value is the delay before vibrating and the second is the vibration
                // length, so the phone waits 800 ms and then vibrates for 800 ms.
                long[] vibrate = {800, 800};
                builder.setVibrate(vibrate);
            }
            else if ("SOUND".equals(pushMode)) {
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }
            else if ("SOUND+VIBRATION".equals(pushMode)){
                long[] vibrate = {800, 800};
                builder.setVibrate(vibrate);
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }

        }

        notificationManager.notify(1, builder.build());
    }

	private NotificationCompat.Builder createNotificationBuilder(NotificationManager notificationManager) {

		NotificationCompat.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final String NOTIFICATION_CHANNEL_ID = "NOTIFY_CHANNEL_ID";
			String notificationChannelName = getString(R.string.NOTIFY);
			// The channel is looked up by its fixed id and created only on first use, so an
			// existing channel keeps the settings it already has.
			NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
			if (notificationChannel == null) {
				notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(notificationChannel);
			}
			builder = new NotificationCompat.Builder(this, notificationChannel.getId());
		} else {
			builder = new NotificationCompat.Builder(this);
		}

		return builder;
	}



    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each refreshed token is handed to the application controller to store.
        ApplicationController.getInstance().saveRegistrationId(token);
    }

}
