/*
 * Runnable posted 10 ms after a transcode failure event. It shows the transcode-failure toast
 * through ApplicationController.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;

class VideoTranscodeFailedTask implements Runnable {

    final TranscodeEventListener owner;

    VideoTranscodeFailedTask(TranscodeEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApplicationController.getInstance().showToast(owner.activity.getString(R.string.BOARD_FAIL_TO_TRANSCODE_VIDEO));
    }
}
