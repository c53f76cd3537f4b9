package com.cynovio.android.push.notification.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import notificationaction.NotificationActionHandler;

/**
 * Notification Action 버튼 눌렀을 때 호출되는 Activity 입니다.<br/>
 * Intent 를 처리한 후 바로 종료합니다.
 */
public class ProxyNotificationActionActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is used because this activity finishes as soon as the intent is
        // handled.
        NotificationActionHandler handler = new NotificationActionHandler(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            handler.handle(intent);
        }

        // finish() runs even when there is no intent, so this activity never stays open.
        finish();
    }
}
