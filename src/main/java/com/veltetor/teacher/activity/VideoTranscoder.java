package com.veltetor.teacher.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for the board upload. No video transcoding library is served for this
 * build, so the video is not re-encoded: it is copied as it is to a local file (a picked content
 * URI cannot be uploaded as a File), on a worker thread, with the events of a transcoder, delivered
 * to the listener on the main thread: resultCode135 progress (argument: percent as text),
 * resultCode130 done (argument: path of the source file; for a content URI, which has no path,
 * the local copy), resultCode137 stopped, resultCode153 failed.
 */
class VideoTranscoder {

    private final Context context;
    private final ActionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean transcoding = false;
    private volatile boolean stopped = false;
    private String outputPath = "";

    VideoTranscoder(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    boolean isTranscoding() {
        return transcoding;
    }

    /**
     * The file the last start writes; the upload sends this one.
     */
    String getOutputPath() {
        return outputPath;
    }

    void start(final Uri source, final File output) {
        if (transcoding) {
            return;
        }
        transcoding = true;
        stopped = false;
        outputPath = output.getAbsolutePath();
        final String sourcePath = "file".equals(source.getScheme()) ? source.getPath() : outputPath;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int resultCode;
                try {
                    resultCode = copy(source, output) ? AppConstants.resultCode130 : AppConstants.resultCode137;
                } catch (IOException e) {
                    resultCode = AppConstants.resultCode153;
                }
                if (resultCode != AppConstants.resultCode130) {
                    output.delete();
                }
                report(resultCode, sourcePath, true);
            }
        }).start();
    }

    /**
     * The copy ends at its next block and reports resultCode137.
     */
    void stop() {
        stopped = true;
    }

    /**
     * Returns false when stopped before the end.
     */
    private boolean copy(Uri source, File output) throws IOException {
        long total = sizeOf(source);
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        OutputStream out = new FileOutputStream(output);
        try {
            byte[] buffer = new byte[64 * 1024];
            long copied = 0;
            int lastPercent = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (stopped) {
                    return false;
                }
                out.write(buffer, 0, count);
                copied += count;
                if (total > 0) {
                    int percent = (int) Math.min(100, (copied * 100) / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(AppConstants.resultCode135, Integer.toString(percent), false);
                    }
                }
            }
            return !stopped;
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Size in bytes, or -1 when the provider does not tell.
     */
    private long sizeOf(Uri source) {
        if ("file".equals(source.getScheme())) {
            return new File(source.getPath()).length();
        }
        Cursor cursor = context.getContentResolver().query(source, new String[] {OpenableColumns.SIZE}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            cursor.close();
        }
    }

    private void report(final int resultCode, final String argument, final boolean finished) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    transcoding = false;
                }
                listener.onAction(VideoTranscoder.class.getSimpleName(), resultCode, argument);
            }
        });
    }
}
