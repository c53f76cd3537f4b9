/*
 * An in-memory content provider that plays the media store: a "scan_file" call records an existing
 * .jpg, .jpeg or .png file and answers with its content uri, and query turns the recorded files
 * into rows of id, path, name and size. An image's id is its position in the list plus one, so ids
 * begin at 1 and follow the order in which files were first scanned. Insert, update and delete
 * leave the list unchanged.
 */
package com.veltetor.teacher.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store (authority "media") for the host: the media scanner's "scan_file" call
 * indexes an image file, and queries of the images table list the indexed images, oldest first.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Columns a query returns when it names no projection; the row builder in query fills each of
     * them by name.
     */
    private static final String[] COLUMNS = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE};
    /**
     * Scanned files in scan order. Nothing is ever removed, so the id an image got stays its id
     * while the provider lives.
     */
    private final List<File> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        File file = new File(arg == null ? "" : arg);
        // Only an existing file whose lower-cased name ends in .jpg, .jpeg or .png is indexed; any
        // other method or path gets back an empty bundle.
        if ("scan_file".equals(method) && file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
            // File.equals compares paths, so scanning the same path again keeps its single entry
            // and its first id.
            if (!images.contains(file)) {
                images.add(file);
            }
            // The id is the list index plus one: the second file scanned is answered with
            // .../images/media/2.
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.indexOf(file) + 1));
        }
        return out;
    }

    /** The whole images table, or the one image of a .../images/media/ID uri. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A projection column that the rows below do not name stays null, because RowBuilder.add
        // by name skips columns the cursor lacks.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        String last = uri.getLastPathSegment();
        for (int i = 0; i < images.size(); i++) {
            // A numeric last segment keeps only the row with that id, so .../media/3 returns the
            // third scanned file alone; the table uri ends in a word and returns every row.
            if (last != null && last.matches("\\d+") && Integer.parseInt(last) != i + 1) {
                continue;
            }
            File file = images.get(i);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.Images.ImageColumns._ID, i + 1);
            row.add(MediaStore.Images.ImageColumns.DATA, file.getPath());
            row.add(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
            row.add(MediaStore.Images.ImageColumns.SIZE, file.length());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as some image type, whatever it points at.
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
