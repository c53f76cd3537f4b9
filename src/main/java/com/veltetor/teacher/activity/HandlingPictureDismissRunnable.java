/*
 * Dismisses the picture screen's progress dialog if it exists and is showing, and does nothing
 * otherwise.
 */
package com.veltetor.teacher.activity;

class HandlingPictureDismissRunnable implements Runnable {
    final HandlingPictureActivity activity;

    HandlingPictureDismissRunnable(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null)
            return;

        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}
