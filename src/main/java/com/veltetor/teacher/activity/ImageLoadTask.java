package com.veltetor.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.veltetor.teacher.model.MemberInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fills in member avatars off the UI thread, from the disk cache or else from their URL, and
 * redraws each grid cell as its avatar arrives.
 */
class ImageLoadTask extends AsyncTask<String, Integer, Long> {
    final CourseActivity activity;

    ImageLoadTask(CourseActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds feedbackLock for the whole pass, so a reply cannot clear members meanwhile.
     */
    @Override
    protected Long doInBackground(String... params) {
        synchronized (activity.feedbackLock) {
            // Incremented first, so it always equals the position in members.
            int memberIndex = -1;

            for (MemberInfo member : activity.members) {
                ++memberIndex;

                // Members that already have an avatar, or have no URL (the add cell), are skipped.
                if (member.getAvatar() != null || member.getAvatarUrl() == null)
                    continue;

                Bitmap bitmap = cachedOrDownloaded(activity, member.getAvatarUrl());
                // A failed download leaves this avatar empty; the others still load.
                if (bitmap == null) continue;

                member.setAvatar(bitmap);
                publishProgress(memberIndex);
            }
        }
        return 0L;
    }

    /**
     * The image at url from the disk cache, or else downloaded and put in the cache; null when it
     * can't be had.
     */
    static Bitmap cachedOrDownloaded(CourseActivity activity, URL url) {
        String key = url.toString();
        if (activity.diskImageCache != null) {
            try {
                Bitmap cached = activity.diskImageCache.get(key);
                if (cached != null) return cached;
            } catch (IOException e) {
                activity.logMessage("Exception during getting image from disk cache");
            }
        }

        Bitmap bitmap;
        try (InputStream in = url.openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap != null && activity.diskImageCache != null) {
            try {
                activity.diskImageCache.put(key, bitmap);
            } catch (IOException e) {
                activity.logMessage("Exception during putting image into disk cache");
            }
        }
        return bitmap;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        activity.updateMemberImage(values[0]);
    }

    /**
     * Cells that were off screen show their avatars once the grid is drawn again.
     */
    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        if (activity.isFinishing()) return;
        activity.refreshMemberGrid();
    }
}
