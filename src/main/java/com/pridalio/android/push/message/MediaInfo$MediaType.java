package com.pridalio.android.push.message;

import android.text.TextUtils;

import com.pridalio.android.push.PushLogger;

/**
 * Media kinds for a rich message, where IMAGE is the only kind apart from UNKNOWN. fromString maps
 * null or empty text, and any name that valueOf does not match exactly, to UNKNOWN instead of
 * throwing. It logs a warning in the first case and an error in the second.
 */
public enum MediaInfo$MediaType {
    UNKNOWN,
    IMAGE;

    private static final String TAG = MediaInfo$MediaType.class.getSimpleName();

    public static MediaInfo$MediaType fromString(String mediaTypeValue) {
        if (TextUtils.isEmpty(mediaTypeValue)) {
            PushLogger.warn(TAG, "richMessage.media.mediaType cannot null or empty.");
            return UNKNOWN;
        }

        try {
            return valueOf(mediaTypeValue);
        } catch (IllegalArgumentException e) {
            PushLogger.error(TAG, "richMessage.media.mediaType=" + mediaTypeValue + " is not supported.", e);
            return UNKNOWN;
        }
    }
}
