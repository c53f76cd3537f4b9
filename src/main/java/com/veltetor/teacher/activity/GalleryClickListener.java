/*
 * Handles the gallery header buttons: one opens the camera and the other returns the chosen
 * images. Clicks from other view ids are ignored.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class GalleryClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.board_gallery_header_camera_btn:
                activity.openCamera();
                break;
            case R.id.board_gallery_header_select_btn:
                activity.returnSelectedImages();
                break;
        }
    }
}
