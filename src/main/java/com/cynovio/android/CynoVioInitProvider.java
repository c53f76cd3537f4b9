/*
 * Initializes the SDK when the platform creates this content provider, which happens at app start
 * before the application's own onCreate. onCreate passes the provider's context to
 * SdkInitializer.initialize, and the data methods do nothing: query, insert and getType return
 * null, while delete and update report zero affected rows.
 */
package com.cynovio.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import initializer.SdkInitializer;

public class CynoVioInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();

        // getContext can be null, and in that case initialization is skipped without any error.
        if (context != null) {
            SdkInitializer.initialize(context);
        }
        // The result is false whether or not initialization ran, so it says nothing about SDK
        // setup.
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
