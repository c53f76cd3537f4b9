package com.veltetor.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloaded images kept as PNG files in the app's cache directory, one file per key (the image
 * URL). Safe to use from several background tasks at once.
 */
public class DiskImageCache {

    private final File directory;

    public DiskImageCache(Context context) throws IOException {
        directory = new File(context.getCacheDir(), "images");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create image cache directory " + directory);
        }
    }

    /**
     * Returns the cached bitmap, or null when nothing is stored under the key.
     */
    public Bitmap getBitmap(String key) throws IOException {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            // An unreadable file is dropped, so the next download replaces it.
            file.delete();
            throw new IOException("Cannot decode cached image " + file);
        }
        return bitmap;
    }

    public Bitmap get(String key) throws IOException {
        return getBitmap(key);
    }

    public void putBitmap(String key, Bitmap bitmap) throws IOException {
        // Written to a temporary file first, so a reader never sees a half-written image.
        File temp = File.createTempFile("image", ".tmp", directory);
        boolean written;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(temp))) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (!written || !temp.renameTo(fileFor(key))) {
            temp.delete();
            throw new IOException("Cannot store image for " + key);
        }
    }

    public void put(String key, Bitmap bitmap) throws IOException {
        putBitmap(key, bitmap);
    }

    private File fileFor(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
