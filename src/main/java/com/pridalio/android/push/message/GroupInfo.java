package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.PushLogger;

import org.json.JSONObject;

/**
 * Parcelable notification group taken from a payload's group object, made of a required key and a
 * description. fromJson validates the object and builds the group. The Parcel constructor reads
 * the key and then the description, the same order writeToParcel writes them.
 */
public class GroupInfo implements Parcelable {
    private static final String TAG = GroupInfo.class.getSimpleName();

    public static final Creator<GroupInfo> CREATOR = new GroupInfoCreator();

    private String key;

    private String description;

    private GroupInfo(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "key='" + key + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Returns null for a null object or for a missing or empty key, and logs a warning for the bad
     * key. A missing description comes back from optString as an empty string. Example:
     * {"key":"news"} gives key news with description "".
     */
    public static GroupInfo fromJson(JSONObject groupInfoJson) {
        if (groupInfoJson == null) {
            return null;
        }

        String key = groupInfoJson.optString("key");
        if (TextUtils.isEmpty(key)) {
            PushLogger.warn(TAG, "group.key is invalid : " + key);
            return null;
        }

        String description = groupInfoJson.optString("description");
        if (description == null) {
            description = "";
        }

        return new GroupInfo(key, description);
    }

    protected GroupInfo(Parcel in) {
        this.key = in.readString();
        this.description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
