package com.veltetor.teacher.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The device's Environment: the public folders (Downloads...) are in the external storage, and a
 * public "type" that names a file (the app opens a download as Download/NAME) is that file, made by
 * nobody when it is not there. Robolectric keeps them apart from the external storage and makes every
 * type a folder.
 */
@Implements(Environment.class)
public class DeviceEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File file = type == null ? Environment.getExternalStorageDirectory() : new File(Environment.getExternalStorageDirectory(), type);
        if (!file.isFile() && (type == null || !type.contains("/"))) {
            file.mkdirs();
        }
        return file;
    }
}
