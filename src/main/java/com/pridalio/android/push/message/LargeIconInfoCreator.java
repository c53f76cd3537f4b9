package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind LargeIconInfo.CREATOR; it rebuilds an icon through the Parcel
 * constructor and allocates typed arrays.
 */
final class LargeIconInfoCreator implements Parcelable.Creator<LargeIconInfo> {
    @Override
    public LargeIconInfo createFromParcel(Parcel in) {
        return new LargeIconInfo(in);
    }

    @Override
    public LargeIconInfo[] newArray(int size) {
        return new LargeIconInfo[size];
    }
}
