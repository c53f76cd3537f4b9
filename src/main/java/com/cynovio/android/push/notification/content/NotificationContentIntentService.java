package com.cynovio.android.push.notification.content;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import notificationcontent.NotificationContentHandler;

/**
 * Push message 메시지 클릭 시 호출되는 IntentService 입니다.<br/>
 * Intent 를 {@link NotificationContentHandler} 로 처리합니다.
 *
 * @deprecated 더 이상 사용하지 않습니다.
 */
@Deprecated
public class NotificationContentIntentService extends IntentService {
    public static final String TAG = NotificationContentIntentService.class.getSimpleName();

    public NotificationContentIntentService() {
        // The name is used for the worker thread. onHandleIntent runs on that thread, one intent
        // at a time.
        super("NotificationContentIntentService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // IntentService may deliver a null intent when it restarts after its process is gone. Such
        // a call is ignored.
        if (intent == null) {
            return;
        }

        NotificationContentHandler handler = new NotificationContentHandler(getApplicationContext());
        handler.handle(intent);
    }
}
