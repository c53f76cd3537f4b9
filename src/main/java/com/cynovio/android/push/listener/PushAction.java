package com.cynovio.android.push.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.ButtonInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;

/**
 * PushAction
 */
public class PushAction {
    /**
     * Describes an action taken on a notification. The channel and the message are required. The
     * ID defaults to 0, and userText may be null.
     */
    @NonNull
    public final ActionType actionType;
    /**
     * notificationId and userText are not final, so they can change after construction.
     */
    public int notificationId;
    @NonNull
    public final String notificationChannel;
    @NonNull
    public final CynoVioPushMessage message;
    @Nullable
    public CharSequence userText;

    /**
     * Builder 생성
     * @param actionType {@link ActionType}
     * @return {@link Builder}
     */
    @NonNull
    public static Builder builder(@NonNull ActionType actionType) {
        return new Builder(actionType);
    }

    public PushAction(@NonNull Builder builder) {
        // The check is done here and not in build(), so calling this constructor directly with a
        // Builder is checked too.
        if (builder.notificationChannel == null || builder.message == null) {
            throw new IllegalArgumentException("notificationChannel and message can not bil null.");
        }

        this.actionType = builder.actionType;
        this.notificationId = builder.notificationId;
        this.notificationChannel = builder.notificationChannel;
        this.message = builder.message;
        this.userText = builder.userText;
    }

    /**
     * actionType 을 반환합니다.
     *
     * @return {@link ActionType}
     */
    @NonNull
    public ActionType getActionType() {
        return actionType;
    }

    /**
     * notificationId 가 존재하면 반환합니다.<br/>
     * 존재하지 않는다면 Default 값으로 0 을 반환합니다.
     *
     * @return notificationId
     */
    public int getNotificationId() {
        return notificationId;
    }

    /**
     * notificationChannel 가 존재하면 반환합니다.
     *
     * @return notificationChannel
     */
    @NonNull
    public String getNotificationChannel() {
        return notificationChannel;
    }

    /**
     * CynoVioPushMessage 를 반환합니다.
     *
     * @return {@link CynoVioPushMessage}
     */
    @NonNull
    public CynoVioPushMessage getMessage() {
        return message;
    }

    /**
     * userText 가 존재하면 반환합니다.
     *
     * @return userText
     */
    @Nullable
    public CharSequence getUserText() {
        return userText;
    }

    @NonNull
    @Override
    public String toString() {
        // message.toString() can be called without a null check because the constructor rejects a
        // null message.
        return "PushAction{" +
                "actionType='" + actionType.name() + '\'' +
                ", notificationId=" + notificationId +
                ", notificationChannel='" + notificationChannel + '\'' +
                ", message=" + message.toString() +
                ", userText=" + userText +
                "}";
    }

    /**
     * 버튼 타입
     */
    public enum ActionType {
        /**
         * Reply button
         */
        REPLY,

        /**
         * Open application button
         */
        OPEN_APP,

        /**
         * Action URL button.
         */
        OPEN_URL,

        /**
         * Dismiss button
         */
        DISMISS;

        /**
         * {@link ActionType} 의 이름으로부터 {@link ActionType} 를 반환합니다.
         * @param name {@link ActionType}.name
         * @return {@link ActionType}
         * @throws IllegalArgumentException name 이 null이거나 비어있다면 발생
         */
        @NonNull
        public static ActionType fromName(@Nullable String name) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("ActionType can not be null or empty.");
            }

            // valueOf is case-sensitive. It throws IllegalArgumentException for any name that is
            // not an exact constant name.
            return ActionType.valueOf(name);
        }

        /**
         * {@link com.cynovio.android.push.message.ButtonInfo.ButtonType} 의 이름을 통해서 {@link ActionType} 를 반환합니다.
         * @param buttonType {@link com.cynovio.android.push.message.ButtonInfo.ButtonType}
         * @return {@link ActionType}
         * @throws IllegalArgumentException buttonType 이 {@link com.cynovio.android.push.message.ButtonInfo.ButtonType#UNKNOWN} 일 경우 발생
         */
        @NonNull
        public static ActionType fromButtonType(@NonNull ButtonInfo.ButtonType buttonType) {
            // Every other button type maps to the ActionType with the same name. A ButtonType
            // whose name has no matching constant also throws, through valueOf.
            if (buttonType == ButtonInfo.ButtonType.UNKNOWN) {
                throw new IllegalArgumentException(buttonType.name() + "is not support action type.");
            }

            return fromName(buttonType.name());
        }
    }

    /**
     * PushAction Builder
     */
    public static class Builder {
        /**
         * Tag
         */
        public static final String TAG = "PushAction$Builder";
        /**
         * This is the only field set at creation time. Everything else is optional until build()
         * runs its checks.
         */
        @NonNull
        public final ActionType actionType;
        /**
         * Stays 0 when setNotificationId is never called.
         */
        public int notificationId;
        @Nullable
        public String notificationChannel;
        @Nullable
        public CynoVioPushMessage message;
        @Nullable
        public CharSequence userText;

        public Builder(@NonNull ActionType actionType) {
            this.actionType = actionType;
        }

        /**
         * CynoVioPushMessage 설정합니다.
         * @param message {@link CynoVioPushMessage}
         * @return {@link Builder}
         */
        @NonNull
        public Builder setMessage(@Nullable CynoVioPushMessage message) {
            this.message = message;
            return this;
        }

        /**
         *  notificationId를 설정합니다.
         * @param notificationId notificationId
         * @return {@link Builder}
         */
        @NonNull
        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        /**
         * notificationChannel 설정합니다.
         * @param notificationChannel notificationChannel
         * @return {@link Builder}
         */
        @NonNull
        public Builder setNotificationChannel(@Nullable String notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        /**
         * userText 를 설정합니다.
         * @param userText userText
         * @return {@link Builder}
         */
        @NonNull
        public Builder setUserText(@Nullable CharSequence userText) {
            this.userText = userText;
            return this;
        }

        /**
         * {@link PushAction} 생성
         * @return {@link PushAction}
         * @throws IllegalArgumentException notificationChannel 또는 message 가 null일 경우 발생
         */
        @NonNull
        public PushAction build() {
            return new PushAction(this);
        }

    }
}
