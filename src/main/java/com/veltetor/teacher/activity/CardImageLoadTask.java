/*
 * Fills in missing bitmaps for the card list in the background while holding the activity's
 * listLock for the whole pass. Each entry that has an image URL but no bitmap is looked up first
 * in the activity's imageCache and otherwise downloaded and decoded. New downloads are written
 * back into that cache under the URL string. When the pass ends, onPostExecute runs on the UI
 * thread and reloads the activity's adapter.
 */
package com.veltetor.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.veltetor.teacher.model.ProfileInfo;

import java.io.IOException;
import java.io.InputStream;

class CardImageLoadTask extends AsyncTask<String, Integer, Long> {
    final CardSelectActivity activity;

    CardImageLoadTask(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(String... params) {

        // The lock is held across cache and network I/O, so any other code that takes listLock
        // waits until every download in this pass has finished.
        synchronized (activity.listLock) {
            // Starts at -1 and is incremented before any continue, so it always equals the current
            // entry's position in feedbackList.
            int i = -1;
            for (ProfileInfo info : activity.feedbackList) {
                i++;
                if (info.getBitmap() != null || info.getImageUrl() == null) {
                    continue;
                }

                // The same string is the key for both get and put, so an image downloaded once is
                // found in the cache on a later pass.
                String cacheKey = info.getImageUrl().toString();
                Bitmap bitmap = null;

                if (activity.imageCache != null) {
                    try {
                        bitmap = activity.imageCache.get(cacheKey);
                    } catch (IOException e) {
                        // ignore only failures to load from disk cache
                        activity.logDebug("Exception during getting image from disk cache");
                    }
                    if (bitmap != null) {
                        info.setBitmap(bitmap);
                        publishProgress(i);
                        continue;
                    }
                }

                // Try-with-resources closes the stream. An IOException skips the entry and leaves
                // its bitmap unset, so the next pass tries it again.
                try (InputStream in = info.getImageUrl().openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException ignored) {
                    continue;
                }

                info.setBitmap(bitmap);
                publishProgress(i);

                // Only decoded, non-null bitmaps are written to the cache.
                if (activity.imageCache != null && bitmap != null) {
                    try {
                        activity.imageCache.put(cacheKey, bitmap);
                    } catch (IOException e) {
                        // ignore only failures to store into disk cache
                        activity.logDebug("Exception during putting image into disk cache");
                    }
                }
            }
        }


        return 0L;
    }

    /**
     * Overrides the AsyncTask callback without the annotation. The 0L result from doInBackground
     * arrives here but is not read.
     */
    protected void onPostExecute(Long startIdx) {
        super.onPostExecute(startIdx);
        activity.reloadAdapter();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Indexes sent by publishProgress end here and only reach super, so the list is redrawn
        // only once, in onPostExecute.
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
