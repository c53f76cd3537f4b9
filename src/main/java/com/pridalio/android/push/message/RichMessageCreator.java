package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs RichMessage.CREATOR and rebuilds instances through the Parcel constructor.
 */
final class RichMessageCreator implements Parcelable.Creator<RichMessage> {
    @Override
    public RichMessage createFromParcel(Parcel in) {
        return new RichMessage(in);
    }

    @Override
    public RichMessage[] newArray(int size) {
        return new RichMessage[size];
    }
}
