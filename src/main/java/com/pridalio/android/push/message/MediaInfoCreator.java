package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind MediaInfo.CREATOR; it rebuilds media through the Parcel constructor
 * and allocates typed arrays.
 */
final class MediaInfoCreator implements Parcelable.Creator<MediaInfo> {
    @Override
    public MediaInfo createFromParcel(Parcel in) {
        return new MediaInfo(in);
    }

    @Override
    public MediaInfo[] newArray(int size) {
        return new MediaInfo[size];
    }
}
