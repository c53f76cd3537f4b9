package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.PushLogger;

import org.json.JSONObject;

/**
 * Parcelable holder for a notification's large icon, given only by its source string. fromJson
 * builds it from a payload's largeIcon object. writeToParcel and the Parcel constructor carry the
 * single source field between components.
 */
public class LargeIconInfo implements Parcelable {
    private static final String TAG = LargeIconInfo.class.getSimpleName();

    public static final Creator<LargeIconInfo> CREATOR = new LargeIconInfoCreator();

    private String source;

    private LargeIconInfo(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "LargeIconInfo{" +
                "source='" + source + '\'' +
                '}';
    }

    /**
     * Returns null when the object is null or its source is missing or empty, logging a warning in
     * the second case. Callers therefore get either a non-empty source or no icon at all.
     */
    public static LargeIconInfo fromJson(JSONObject largeIconJsonObject) {
        if (largeIconJsonObject == null) {
            return null;
        }

        String source = largeIconJsonObject.optString("source");
        if (TextUtils.isEmpty(source)) {
            PushLogger.warn(TAG, "largeIcon.source is invalid : " + source);
            return null;
        }

        return new LargeIconInfo(source);
    }

    protected LargeIconInfo(Parcel in) {
        this.source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
