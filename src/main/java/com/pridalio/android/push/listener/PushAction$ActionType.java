package com.pridalio.android.push.listener;

import android.text.TextUtils;

import com.pridalio.android.push.message.ButtonInfo$ButtonType;

/**
 * Action kinds a PushAction can carry. fromString rejects null or empty text and otherwise defers
 * to valueOf, which throws for a name matching no constant; fromButtonType maps a button type by
 * its constant name, so REPLY becomes REPLY, while UNKNOWN is refused with
 * IllegalArgumentException.
 */
public enum PushAction$ActionType {
    REPLY,
    OPEN_APP,
    OPEN_URL,
    DISMISS;

    public static PushAction$ActionType fromString(String actionType) {
        if (TextUtils.isEmpty(actionType)) {
            throw new IllegalArgumentException("ActionType can not be null or empty.");
        }
        return PushAction$ActionType.valueOf(actionType);
    }

    public static PushAction$ActionType fromButtonType(ButtonInfo$ButtonType buttonType) {
        if (buttonType == ButtonInfo$ButtonType.UNKNOWN) {
            throw new IllegalArgumentException(buttonType.name() + "is not support action type.");
        }
        return fromString(buttonType.name());
    }
}
