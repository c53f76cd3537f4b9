package com.veltetor.teacher.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.veltetor.teacher.model.ProfileInfo;

import java.util.ArrayList;

/**
 * Fills in the card images of goodFeedbacks and badFeedbacks off the UI thread, from the disk
 * cache or else from their URL; the card list is redrawn once the pass ends.
 */
class ImageCacheLoadTask extends AsyncTask<String, Integer, Long> {
    final CourseActivity activity;

    ImageCacheLoadTask(CourseActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds feedbackLock for the whole pass, so a reply cannot clear the card lists meanwhile.
     */
    @Override
    protected Long doInBackground(String... params) {
        synchronized (activity.feedbackLock) {
            loadImages(activity.goodFeedbacks);
            loadImages(activity.badFeedbacks);
        }
        return 0L;
    }

    private void loadImages(ArrayList<ProfileInfo> cards) {
        for (ProfileInfo card : cards) {
            // Cards that already have an image, or have no URL, are skipped.
            if (card.getBitmap() != null || card.getImageUrl() == null)
                continue;

            Bitmap bitmap = ImageLoadTask.cachedOrDownloaded(activity, card.getImageUrl());
            // A failed download leaves this card without an image; the others still load.
            if (bitmap != null) card.setImage(bitmap);
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        if (activity.isFinishing()) return;
        activity.refreshFeedbackList();
    }
}
