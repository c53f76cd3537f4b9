package com.pridalio.android.push.message;

import android.text.TextUtils;

import com.pridalio.android.push.PushLogger;

/**
 * Button kinds parsed from richMessage payloads. fromString never throws. Null or empty text and
 * names with no matching constant both map to UNKNOWN, logged as a warning and as an error
 * respectively. Matching is case-sensitive, so "reply" also yields UNKNOWN.
 */
public enum ButtonInfo$ButtonType {
    UNKNOWN,
    REPLY,
    OPEN_APP,
    OPEN_URL,
    DISMISS;

    private static final String TAG = ButtonInfo$ButtonType.class.getSimpleName();

    public static ButtonInfo$ButtonType fromString(String buttonTypeValue) {
        if (TextUtils.isEmpty(buttonTypeValue)) {
            PushLogger.warn(TAG, "richMessage.buttons.buttonType MUST NOT be null or empty");
            return UNKNOWN;
        }

        try {
            return valueOf(buttonTypeValue);
        } catch(IllegalArgumentException e) {
            PushLogger.error(TAG, "Invalid richMessage.buttons.buttonType=" + buttonTypeValue, e);
            return UNKNOWN;
        }
    }
}
