package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridalio.android.push.PushLogger;

import org.json.JSONObject;

/**
 * Parcelable media attachment of a rich message, holding its type, its source and whether it may
 * be expanded. fromJson builds it from a payload's media object and rejects any object whose type
 * is not recognised. The Parcel constructor and writeToParcel move the three fields in the same
 * order, with the flag encoded as 1 or 0.
 */
public class MediaInfo implements Parcelable {
    private static final String TAG = MediaInfo.class.getSimpleName();

    public static final Creator<MediaInfo> CREATOR = new MediaInfoCreator();

    private MediaInfo$MediaType mediaType;

    private String source;

    private boolean expandable;

    private MediaInfo(MediaInfo$MediaType mediaType, String source, boolean expandable) {
        this.mediaType = mediaType;
        this.source = source;
        this.expandable = expandable;
    }

    public String getSource() {
        return source;
    }

    public boolean isExpandable() {
        return expandable;
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "mediaType='" + mediaType.name() + '\'' +
                ", source='" + source + '\'' +
                ", expandable=" + expandable +
                '}';
    }

    /**
     * Returns null for a null object, for a type that fromString reports as UNKNOWN, or for an
     * empty source. expandable is false when the key is absent. Example:
     * {"mediaType":"IMAGE","source":"pic.png"} gives IMAGE, pic.png and not expandable.
     */
    public static MediaInfo fromJson(JSONObject mediaInfoJson) {
        if (mediaInfoJson == null) {
            return null;
        }

        MediaInfo$MediaType mediaType = MediaInfo$MediaType.fromString(mediaInfoJson.optString("mediaType"));
        if (mediaType == MediaInfo$MediaType.UNKNOWN) {
            PushLogger.warn(TAG, "media.mediaType is unknown");
            return null;
        }

        String source = mediaInfoJson.optString("source");
        if (TextUtils.isEmpty(source)) {
            PushLogger.warn(TAG, "media.source is invalid : " + source);
            return null;
        }

        boolean expandable = mediaInfoJson.optBoolean("expandable");

        return new MediaInfo(mediaType, source, expandable);
    }

    protected MediaInfo(Parcel in) {
        // Unlike ButtonInfo, this calls valueOf directly, so a type name missing from the enum
        // throws IllegalArgumentException while reading the parcel.
        this.mediaType = MediaInfo$MediaType.valueOf(in.readString());
        this.source = in.readString();
        this.expandable = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaType.name());
        dest.writeString(source);
        dest.writeInt(expandable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
