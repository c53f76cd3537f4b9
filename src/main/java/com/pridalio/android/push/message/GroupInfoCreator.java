package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator behind GroupInfo.CREATOR; it rebuilds a group through the Parcel constructor
 * and allocates typed arrays.
 */
final class GroupInfoCreator implements Parcelable.Creator<GroupInfo> {
    @Override
    public GroupInfo createFromParcel(Parcel in) {
        return new GroupInfo(in);
    }

    @Override
    public GroupInfo[] newArray(int size) {
        return new GroupInfo[size];
    }
}
