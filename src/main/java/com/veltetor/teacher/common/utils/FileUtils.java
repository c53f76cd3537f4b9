/*
 * Static file helpers that need init to be called first, because getAppExternalDir, getPublicDir
 * and getFileProviderAuthority read the fields it sets. getStorageFile derives a MIME type from
 * the extension of a name or URL through MimeTypeMap and picks the Pictures, Movies or Downloads
 * folder from it. It then resolves a directoryName subfolder under app-specific or public external
 * storage and creates that subfolder if needed. The remaining helpers cover recursive deletion,
 * display names of content URIs and MIME prefix checks.
 */
package com.veltetor.teacher.common.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;


import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    public enum StorageDir {
        EXTERNAL_FILE,
        PUBLIC;

        /**
         * Each call returns a new array with both constants.
         */
        public static StorageDir[] getAll() {
            return new StorageDir[]{EXTERNAL_FILE, PUBLIC};
        }
    }
    public static Application application;
    public static String authority;
    public static String directoryName;

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * deleteRecursively also deletes the root it is given, so the cache directory itself is
     * removed along with its contents. Any exception is swallowed.
     */
    public static void clearCacheDir(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                FileUtils.deleteRecursively(dir);
            }
        } catch (Exception ignored) {

        }
    }

    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // Children are deleted first because File.delete only removes an empty directory. The
            // first failure stops the walk and leaves the remaining entries in place.
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    public static File getStorageFile(StorageDir dir, String mimeType) {
        // The argument is used as a file name or URL, not as a MIME type. For "clip.mp4" the
        // extension "mp4" maps to "video/mp4", which selects DIRECTORY_MOVIES.
        String directory = getDirectoryForMimeType(mimeType);

        switch (dir) {
            case EXTERNAL_FILE:
                return getAppExternalDir(directory);
            case PUBLIC:
            // PUBLIC and any unexpected value both resolve to public external storage.
            default:
                return getPublicDir(directory);
        }
    }

    public static String getDirectoryForMimeType(String url) {
        String mimeType = getMimeType(url);
        if (hasMimePrefix(mimeType, "image")) {
            return Environment.DIRECTORY_PICTURES;
        } else if (hasMimePrefix(mimeType, "video")) {
            return Environment.DIRECTORY_MOVIES;
        } else {
            return Environment.DIRECTORY_DOWNLOADS;
        }
    }

    /**
     * app 외부 저장공간 디렉터리를 가져온다.
     *
     * @param directoryType 디렉터리 타입.
     * @return file 디렉터리 파일
     */
    public static File getAppExternalDir(String directoryType) {
        // directoryName is added as a subfolder of the app's external files directory for the
        // given type, and it is created when it is missing.
        File file = new File(application.getExternalFilesDir(directoryType), directoryName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getExtensionFromUrl(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public static String getDisplayName(ContentResolver resolver, Uri uri) {
        String displayName = null;

        if ("content".equals(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (displayName == null) {
            displayName = uri.getPath();
            int lastSlashIdx = displayName.lastIndexOf('/');
            if (lastSlashIdx != -1) {
                displayName = displayName.substring(lastSlashIdx + 1);
            }
        }
        return displayName;
    }

    public static String getFileProviderAuthority() {
        // The authority set in init is given the suffix ".provider"; an authority of "app.id"
        // gives "app.id.provider".
        return new StringBuilder().append(authority).append(".provider").toString();
    }

    public static String getMimeType(String url) {
        String type = null;
        if (url == null) {
            return null;
        }
        // With no dot, lastIndexOf returns -1 and the start index becomes 0, so the whole string
        // is looked up as an extension. For "a.png" the extension "png" gives "image/png".
        String extension = url.substring(url.lastIndexOf(".") + 1);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 외부 저장공간 공개 디렉터리를 가져온다.
     *
     * @param directoryType 디렉터리 타입.
     * @return file 디렉터리 파일
     */
    public static File getPublicDir(String directoryType) {
        // Same as getAppExternalDir, except the directory sits under shared public external
        // storage instead of app-specific storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(directoryType), directoryName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Must run before any of the directory or authority helpers; until it does, those fields are
     * null.
     */
    public static void init(Application application, String authority, String directoryName) {
        FileUtils.authority = authority;
        FileUtils.application = application;
        FileUtils.directoryName = directoryName;
    }

    public static boolean isImageType(String mimeType) {
        return hasMimePrefix(mimeType, "image");
    }

    public static boolean hasMimePrefix(String mimeType, String prefix) {
        // This is a plain prefix test with null treated as false, so "image/png" matches "image"
        // and a null type matches nothing.
        return mimeType != null && mimeType.startsWith(prefix);
    }

    public static boolean isVideoType(String mimeType) {
        return hasMimePrefix(mimeType, "video");
    }
}
