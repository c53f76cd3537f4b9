package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind ButtonInfo.CREATOR; it rebuilds a button through the Parcel
 * constructor and allocates typed arrays.
 */
final class ButtonInfoCreator implements Parcelable.Creator<ButtonInfo> {
    @Override
    public ButtonInfo createFromParcel(Parcel in) {
        return new ButtonInfo(in);
    }

    @Override
    public ButtonInfo[] newArray(int size) {
        return new ButtonInfo[size];
    }
}
