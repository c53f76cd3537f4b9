/*
 * Unchecked exception that carries an integer push error code along with the plain message. Every
 * constructor funnels into the (code, message, cause) form. That form stores the code and the
 * unprefixed message, and passes a "code:message" string up to RuntimeException. toString renders
 * the code, message and cause as indented JSON instead of the usual class-and-message form.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pusherror.PushErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push 처리 중 오류가 발생하면 발생하는
 */
public class CynoVioPushException extends RuntimeException {
    private static final long serialVersionUID = 3729221093592825924L;
    private final int mCode;
    private final String mOriginalMessage;

    /**
     * Copies the code, message and cause out of a PushErrorInfo.
     */
    public CynoVioPushException(@NonNull PushErrorInfo errorInfo) {
        this(errorInfo.getCode(), errorInfo.getMessage(), errorInfo.getCause());
    }

    public CynoVioPushException(int code, @NonNull String message) {
        this(code, message, null);
    }

    public CynoVioPushException(int code, @NonNull Throwable throwable) {
        // When the throwable has no message, the concatenation in the main constructor yields
        // "code:null".
        this(code, throwable.getMessage(), throwable);
    }

    public CynoVioPushException(int code, @NonNull String message, @Nullable Throwable cause) {
        // With code 3 and message "timeout", getMessage() returns "3:timeout", while
        // getOriginalMessage() still returns "timeout".
        super(code + ":" + message, cause);

        this.mCode = code;
        this.mOriginalMessage = message;
    }

    /**
     * 에러 코드를 반환합니다.
     *
     * @return NHN Cloud Push 에러 코드
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 오류 메시지를 반환합니다.
     *
     * @return 오류 메시지
     */
    public String getOriginalMessage() {
        return mOriginalMessage;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("code", mCode)
                    .put("message", getOriginalMessage())
                    .put("cause", getCause())
                    .toString(2);
        } catch (JSONException e) {
            // Falls back to Throwable's default text, which is the class name followed by the
            // "code:message" string.
            return super.toString();
        }
    }
}
