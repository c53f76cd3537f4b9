/*
 * Android calls createFromParcel once for each parcelled message it reads back.
 */
package com.pridalio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs ToastPushMessage.CREATOR and rebuilds instances through the Parcel constructor.
 */
final class ToastPushMessageCreator implements Parcelable.Creator<ToastPushMessage> {
    @Override
    public ToastPushMessage createFromParcel(Parcel in) {
        return new ToastPushMessage(in);
    }

    @Override
    public ToastPushMessage[] newArray(int size) {
        // Every slot starts null; the framework fills them.
        return new ToastPushMessage[size];
    }
}
