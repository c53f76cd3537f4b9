package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * Describes one user action on a notification: the action type, the notification id and channel,
 * the message it came from and any text the user typed. The constructor is package-private and
 * takes a PushActionBuilder, so code outside the package obtains instances through builder(type)
 * followed by build. The constructor rejects a missing channel or message with
 * IllegalArgumentException and copies the remaining builder fields as they are. toString embeds
 * the message's own toString output.
 */
public class PushAction {
    private final PushAction$ActionType actionType;
    private int notificationId;
    private final String notificationChannel;
    private final ToastPushMessage message;
    private CharSequence userText;

    PushAction(PushActionBuilder builder) {
        if (builder.notificationChannel == null || builder.message == null) {
            throw new IllegalArgumentException("notificationChannel and message can not bil null.");
        }
        this.actionType = builder.actionType;
        this.notificationId = builder.notificationId;
        this.notificationChannel = builder.notificationChannel;
        this.message = builder.message;
        this.userText = builder.userText;
    }

    @Override
    public String toString() {
        return "PushAction{" +
                "actionType='" + actionType.name() + '\'' +
                ", notificationId=" + notificationId +
                ", notificationChannel='" + notificationChannel + '\'' +
                ", message=" + message.toString() +
                ", userText=" + userText +
                '}';
    }

    public static PushActionBuilder builder(PushAction$ActionType actionType) {
        return new PushActionBuilder(actionType);
    }
}
