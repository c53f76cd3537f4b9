/*
 * Runnable posted 10 ms after a transcode cancellation event. It shows the video-cancelled toast
 * through ApplicationController.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;

class VideoCancelledTask implements Runnable {

    final TranscodeEventListener owner;

    VideoCancelledTask(TranscodeEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApplicationController.getInstance().showToast(owner.activity.getString(R.string.BOARD_VIDEO_CANCELLED));
    }
}
