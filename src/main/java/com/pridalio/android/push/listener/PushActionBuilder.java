package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * Fluent builder for PushAction. The action type is fixed at construction, each setter stores one
 * field and returns this for chaining, and build hands the builder to PushAction, which copies the
 * fields. build throws IllegalArgumentException unless setNotificationChannel and setMessage were
 * given non-null values; notificationId defaults to 0 and userText to null.
 */
public class PushActionBuilder {
    final PushAction$ActionType actionType;
    int notificationId;
    String notificationChannel;
    ToastPushMessage message;
    CharSequence userText;

    public PushActionBuilder(PushAction$ActionType actionType) {
        this.actionType = actionType;
    }

    public PushActionBuilder setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public PushActionBuilder setNotificationChannel(String notificationChannel) {
        this.notificationChannel = notificationChannel;
        return this;
    }

    public PushActionBuilder setMessage(ToastPushMessage message) {
        this.message = message;
        return this;
    }

    public PushActionBuilder setUserText(CharSequence userText) {
        this.userText = userText;
        return this;
    }

    public PushAction build() {
        return new PushAction(this);
    }
}
