package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs StyleInfo.CREATOR and rebuilds instances through the Parcel constructor.
 */
final class StyleInfoCreator implements Parcelable.Creator<StyleInfo> {
    @Override
    public StyleInfo createFromParcel(Parcel in) {
        return new StyleInfo(in);
    }

    @Override
    public StyleInfo[] newArray(int size) {
        return new StyleInfo[size];
    }
}
