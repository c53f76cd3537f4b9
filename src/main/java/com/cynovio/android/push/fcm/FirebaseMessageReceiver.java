/*
 * Firebase messaging service that feeds incoming messages into the push pipeline and reports new
 * tokens to the server. A received message is wrapped, converted to the SDK message type and
 * handed to the dispatcher together with its sender. A new token is only sent once an app key and
 * app config have been stored in preferences. The service reuses the provider registered for that
 * key, or builds and registers an FCM provider from stored user and device ids. It then runs a
 * token update task whose callback logs the outcome along with the previously stored token.
 */
package com.cynovio.android.push.fcm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pushcore.PushInitConfig;
import pushcore.PushMessageDispatcher;
import pushcore.PushProvider;
import pushcore.PushResponse;
import pushcore.PushResult;
import pushcore.ResultCallback;

import java.util.HashMap;

import corecommon.AppConfig;
import corecommon.Logger;
import corecommon.NhnCloudInitializer;
import pushlogging.EventLogger;
import fcmmessaging.RemoteMessageWrapper;
import tokenupdate.TokenUpdateTask;
import pushprefs.PushPreferences;
import logtype.EventCategory;

/**
 * Firebase Message Reciever
 */
public class FirebaseMessageReceiver extends FirebaseMessagingService {
    public static final String TAG = FirebaseMessageReceiver.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // getFrom() is forwarded as the message's sender, alongside the converted message.
        PushMessageDispatcher.dispatch(this, new RemoteMessageWrapper(message).toCynoVioPushMessage(this), message.getFrom());
    }

    @Override
    public void onNewToken(final String token) {
        PushPreferences preferences = PushPreferences.getInstance(this);
        final String appKey = preferences.getAppKey();
        final AppConfig appConfig = preferences.getAppConfig();
        // An empty app key or a missing config means the SDK has not been initialized, so the new
        // token is dropped here rather than sent.
        if (TextUtils.isEmpty(appKey) || appConfig == null) {
            Logger.warn(TAG, "It's the first time that you get a token. Or You must initialize the ToastPush by calling ToastPush.initialize(...).");
            return;
        }

        PushProvider pushProvider = PushProvider.getProvider(appKey);
        // No provider is registered for this app key in the current process, so one is rebuilt
        // from values persisted in preferences.
        if (pushProvider == null) {
            String userId = preferences.getUserId();
            String deviceId = preferences.getDeviceId();
            PushInitConfig.PushInitConfigBuilder builder = new PushInitConfig.PushInitConfigBuilder(this, appKey);
            builder.appConfig = appConfig;
            builder.userId = userId;
            builder.deviceId = deviceId;
            PushInitConfig config = builder.build();

            pushProvider = PushProvider.register("FCM", config);
            // The initializer is attached only to a newly registered provider, not to one reused
            // from getProvider.
            pushProvider.setInitializer(NhnCloudInitializer.getInstance());
        }

        // Captured before the update task executes, so the log carries the token that was stored
        // at that point.
        final String oldToken = preferences.getToken(this, "FCM");

        // Inside the anonymous callback, this refers to the callback, so the service is kept here
        // as the logging context.
        final FirebaseMessageReceiver receiver = this;
        new TokenUpdateTask(this, pushProvider, null, new ResultCallback() {
            @Override
            public void onResult(@NonNull PushResult result, @Nullable PushResponse response) {
                HashMap params = new HashMap<>();
                params.put("oldToken", oldToken);

                // The request id and status code are logged only when a response exists; otherwise
                // both are null.
                EventLogger.log(receiver,
                        EventCategory.PUSH,
                        "REGISTER",
                        "Update FCM token : " + result.getMessage(),
                        "FCM",
                        response != null ? response.getRequestId() : null,
                        response != null ? response.getStatusCode() : null,
                        params,
                        result.getErrorInfo());
            }
        }).execute();
    }
}
