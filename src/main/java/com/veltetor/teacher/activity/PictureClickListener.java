/*
 * One click handler is shared by the picture screen's buttons: the gallery and camera buttons
 * start their launches, close finishes the activity, and other ids are ignored.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class PictureClickListener implements View.OnClickListener {
    final PictureActivity activity;

    PictureClickListener(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallery_btn:
                activity.launchGallery();
                break;

            case R.id.close:
                activity.finish();
                break;

            case R.id.camera_btn:
                activity.launchCamera();
                break;
        }
    }
}
