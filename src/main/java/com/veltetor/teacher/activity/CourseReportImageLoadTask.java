/*
 * Loads the missing member avatars for the course report on a background thread. Each member
 * without an image is filled from the disk cache when it has one there, or else downloaded from
 * its URL and then written to the cache. Each filled image is reported by member index, so the
 * grid cell can update at once, and all views are refreshed when the task ends.
 */
package com.veltetor.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.veltetor.teacher.model.MemberInfo;

import java.io.IOException;
import java.io.InputStream;

class CourseReportImageLoadTask extends AsyncTask<String, Integer, Long> {
    final CourseReportActivity activity;

    CourseReportImageLoadTask(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... params) {
        return loadImages(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateImageProgress(values);
    }

    @Override
    protected void onPostExecute(Long result) {
        onImagesLoaded(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected Long loadImages(String... params) {
        // The lock is held for the whole loop, downloads included, so other code synchronizing on
        // dataLock waits until every member has been handled.
        synchronized (activity.dataLock) {
            int memberIndex = -1;

            for (MemberInfo child : activity.members) {
                // The index is advanced before the skip checks, so it always matches the member's
                // position in the list even when members are skipped.
                ++memberIndex;

                // Members that already have an image are skipped, so running the task again only
                // fetches what is still missing.
                if (child.getAvatarImage() != null)
                    continue;

                if (child.getAvatarImageUrl() == null)
                    continue;

                String key = child.getAvatarImageUrl().toString();
                Bitmap bitmap = null;

                if (activity.imageCache != null) {
                    try {
                        bitmap = activity.imageCache.get(key);
                    } catch (IOException e) {
                        CourseReportActivity.logError(activity, "Exception during getting image from disk cache");
                    }

                    // A cache hit is reported and needs no download; on a cache read error bitmap
                    // stays null and the code falls through to the network.
                    if (bitmap != null) {
                        child.setAvatarImage(bitmap);
                        publishProgress(memberIndex);
                        continue;
                    }
                }

                // The try-with-resources closes the stream even if decoding throws.
                try (InputStream in = child.getAvatarImageUrl().openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // A member whose download fails is left without an image and is not reported,
                    // and the loop moves on to the next member.
                    continue;
                }

                child.setAvatarImage(bitmap);
                publishProgress(memberIndex);

                // decodeStream returns null for data it cannot decode, and such a result is not
                // written to the cache.
                if (activity.imageCache != null && bitmap != null) {
                    try {
                        activity.imageCache.put(key, bitmap);
                    } catch (IOException e) {
                        CourseReportActivity.logError(activity, "Exception during putting image into disk cache");
                    }
                }
            }
        }

        // The returned value is always 0 and carries no meaning for onImagesLoaded.
        return 0L;
    }

    protected void updateImageProgress(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the member index published by loadImages, so only that grid item is
        // redrawn.
        activity.updateGridItemImage(values[0]);
    }

    protected void onImagesLoaded(Long result) {
        super.onPostExecute(result);
        activity.refreshViews();
    }
}
