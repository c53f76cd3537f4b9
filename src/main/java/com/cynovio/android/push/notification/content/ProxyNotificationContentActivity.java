package com.cynovio.android.push.notification.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import notificationcontent.NotificationContentHandler;

/**
 * Push message 메시지 클릭 시 호출되는 Activity 입니다.<br/>
 * Intent 를 처리한 후 바로 종료합니다.
 */
public class ProxyNotificationContentActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used because this activity finishes as soon as the intent is
        // handled.
        NotificationContentHandler handler = new NotificationContentHandler(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            handler.handle(intent);
        }

        // finish() runs even without an intent, so the click never leaves a visible screen.
        finish();
    }
}
